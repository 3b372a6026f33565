/*
 * Exposes a prototype-scoped bean that returns the long produced by ConvertToPdf.getDownloadPDFUrl
 * for a file id and file name.
 */
package com.zalmevel.verupgrade.wps.doccenter.impl;

import com.zalmevel.verupgrade.wps.officed.ConvertToPdf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ConvertDocToPdf {

    @Autowired
    private ConvertToPdf convertToPdf;


    //fileId 需要转化的文件为id
    public long ConvertToPDF(long fileId, String filename, boolean acceptDoc){
        // Delegates to the four-argument form with fromMould fixed to "ecology".
        return ConvertToPDF(fileId,filename,acceptDoc,"ecology");
    }
    //fileId 需要转化的文件为id
    public long ConvertToPDF(long fileId,String filename,boolean acceptDoc,String fromMould){

        return convertToPdf.getDownloadPDFUrl(fileId,filename);

    }




}
