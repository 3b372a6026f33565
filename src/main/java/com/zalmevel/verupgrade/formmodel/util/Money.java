/*
 * Converts a numeric amount string to the uppercase Chinese money form. The value is rounded to
 * whole cents and split into decimal digits, and each digit is paired with a place unit counted up
 * from 分. The pairs then go through two zero-collapsing passes and a compaction before the text is
 * joined, and 整 is appended when no 角 or 分 survives. For 1001.5 the cents are 100150 and the
 * digits 1,0,0,1,5,0. The pairs read 壹仟零佰零拾壹元伍角零分, collapse to 壹仟零零壹元伍角零, and end as 壹仟零壹元伍角.
 */
package com.zalmevel.verupgrade.formmodel.util;

/**
 * 人民币金额转大写
 */
public class Money {

	/**
	 * 人民币转大写
	 * @param strNum		数字金额
	 * @return				大写金额
	 */
	public static String getChnmoney(String strNum) {
		//把字符串转化成浮点数
		double dNum = NumberHelper.string2Double(strNum);
		//大写数字
		String amountArr[] = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
		//分列单位
		String units[] = { "仟", "佰", "拾", "万", "仟", "佰", "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "元", "角", "分" };
		
		int []integerArray = new int[20];
		String []pArray = new String[40];
		String []rArray = new String[40];
		double item=1000000000000000D;    
		int i=0;
		
		// The sign prefix is chosen here, before the value is made absolute below.
		StringBuffer smoney = new StringBuffer(dNum<0?"负":"");
		
		// An amount that rounds to zero cents returns at once, before any digit is extracted.
		if(Math.round(dNum*100)==0){
			return "零元整";
		}
		//按两位小数精度换算成以分为单位
		dNum=Math.round(Math.abs(dNum)*100);
		
		// Item starts at 10^15 cents and shrinks tenfold until it no longer exceeds the value,
		// marking the place of the leading digit; for 100150 it stops at 100000.
		while(item>=1){
			double dtmp=dNum/item;
			if((dtmp)<1){
				item=item/10D;
			}else{
				break;
			}		
		}
		
		while(item>=1){ //逐位取出数字 0~9
			double dtmp=dNum/item;
	        integerArray[i] = (int)(dtmp);
	        dNum = dNum%item;
	        item=item/10;
	        i++;
		}
	        
	    int iLoop = i;
	    // The slots run up to 2*i-1, with each digit followed by its unit. They are filled from
	    // the end, so the last digit always pairs with 分.
	    int iPre = iLoop*2-1;
	    int jPre = iLoop-1;

	    for(int j=17;jPre>=0;j--){//从最低位“分”开始倒序对应单位
			pArray[iPre--]=units[j];
			pArray[iPre--]=amountArr[integerArray[jPre--]];
		}
				
		iLoop=iLoop*2;
		iPre = 0;
		//删除多余的“零”
		for(int j=0;j<iLoop;j++){
			if(pArray[j].compareTo("零")==0){
				if(pArray[j+1]==null){
					;
				}else{
					// A zero before 万, 亿 or 元 keeps only the unit. Any other zero keeps 零 and
					// drops its unit, so 零佰 becomes 零.
					if(pArray[j + 1].compareTo("万")==0 || pArray[j+1].compareTo("亿")==0 || pArray[j + 1].compareTo("元")==0) {
						rArray[iPre]=pArray[(++j)];
						iPre++;
					}else{
						rArray[iPre]=pArray[j];
						iPre++;
						j++;
					}
				}
			}else{
				rArray[iPre]=pArray[j];
				iPre++;
			}		
		}
			
		iPre=0;
		iLoop=0;
		
		while(rArray[iPre]!=null){
			if(rArray[iPre].compareTo("零")==0&&(rArray[iPre+1]!=null)){
				// A zero followed by another zero, or by 万, 亿 or 元, is marked for removal, so runs
				// of zeros shrink to one.
				if(rArray[iPre+1].compareTo("万")==0||rArray[iPre+1].compareTo("亿")==0||rArray[iPre + 1].compareTo("元")==0 || rArray[iPre+1].compareTo("零")==0) {
					rArray[iPre]="_";
			    }
			}
					
			iPre++;	
	    }
			
		// A trailing zero, such as one left from 零分, is dropped as well.
		if(rArray[iPre-1].compareTo("零")==0){
			rArray[iPre-1]="_";
		}

		iPre=0;
		iLoop=0;
		while(rArray[iPre]!=null){
			if(rArray[iPre].compareTo("_")!=0){
			    pArray[iLoop]=rArray[iPre];
			    iLoop++;
			}
		    
			iPre++;
		}

		iPre=iLoop;
		String sTmp;
		sTmp="";
		int jj =0;
		for(jj=0;jj<iPre;jj++){
			smoney.append(pArray[jj]);
			
			// When 亿 is directly followed by 万, the 万 entry is blanked before it is appended.
			if((pArray[jj].compareTo("亿")==0)
					&&(pArray[jj+1].compareTo("万")==0)){
				pArray[jj+1]="";
			}
		}
		if(smoney.indexOf("角")==-1
				&&smoney.indexOf("分")==-1)
			return smoney.append("整").toString();
		else
			return smoney.toString();
	}
}
