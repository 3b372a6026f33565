/*
 * Creates an html document in one call from a map of string fields, then links uploaded files to
 * it. UploadDocNoRequest checks the required fields and builds the record with the given user as
 * both creator and author, placed in the given folder id. It saves the record through the document
 * service, keeps the saved result in the public document field, and then points each listed file
 * at the new document id. getId reads that stored result.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocType;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.core.entity.IdEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 无请求创建文档处理类
 */
@Component
@Scope("prototype")
public class DocManagerNoRequest
{
	public Document document = null;
	private static Logger logger = LoggerFactory.getLogger(DocManagerNoRequest.class);

	@RpcReference
	private DocClientService docClientService;
	@RpcReference
	private FileClientService fileClientService;

	public void UploadDocNoRequest(Map dataMap) throws Exception
	{
		// Every map value is cast to String, so a value of another type throws ClassCastException.
		String docsubject = Util.null2String((String) dataMap.get("docsubject"));
		// Missing or non-numeric numbers fall back to -1, which fails the check below for the
		// creator and the folder.
		long doccreaterid = toLong((String) dataMap.get("doccreaterid"), -1);
		String docCreaterType = Util.null2String((String) dataMap.get("docCreaterType"));
		long maincategory = toLong((String) dataMap.get("maincategory"), -1);
		long subcategory = toLong((String) dataMap.get("subcategory"), -1);
		long seccategory = toLong((String) dataMap.get("seccategory"), -1);
		Util.null2String((String) dataMap.get("clientip"));
		String fileids = Util.null2String((String) dataMap.get("fileids"));

		// Any missing requirement only logs the values and returns, leaving document null so that
		// getId gives -1.
		if ((docsubject.equals("")) || (doccreaterid <= 0) || (docCreaterType.equals("")) || (seccategory <= 0))
		{
			logger.info("docsubject=" + docsubject + "###doccreaterid=" + doccreaterid + "###docCreaterType="
					+ docCreaterType + "###maincategory=" + maincategory + "###subcategory=" + subcategory
					+ "###seccategory=" + seccategory);

			return;
		}

		// The employee is built from the id alone, without a lookup.
		SimpleEmployee user = new SimpleEmployee(doccreaterid);
		user.setTenantKey(HrmContextUtil.getCurrentTenantKey());
		Document doc  = new Document();
		doc.setName(docsubject);
		doc.setSummary("");
		doc.setCreator(user);
		doc.setAuthor(user);
		doc.setTenantKey(HrmContextUtil.getCurrentTenantKey());
		Date date = new Date();
		doc.setCreateTime(date);
		doc.setLastUpdateTime(date);
		Folder folder  = new Folder();
		folder.setId(seccategory);
		doc.setFolder(folder);
		doc.setType(DocType.html);
		// The folder carries only its id. The stored document is the one the service returns, and
		// it supplies the id used for the file links.
		doc = docClientService.create(doc);
		document = doc;
		// With no file ids the document is created without attachments.
		if (fileids.isEmpty()) {
			return;
		}
		// Comma-separated ids such as "11,12" become [11, 12]; a blank part or spaces around an id
		// throw NumberFormatException after the document already exists.
		List<Long> fileIdList = Stream.of(fileids.split(",")).map(Long::parseLong).collect(Collectors.toList());
		fileClientService.updateAllRefId(doc.getId(),fileIdList.stream().toArray(Long[]::new));
	}

	/**
	 * 解析为 long，为空或无法解析时返回默认值
	 */
	private static long toLong(String value, long defaultValue)
	{
		try {
			// Long.parseLong also throws NumberFormatException for null, so null input returns the
			// default as well.
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public long getId()
	{
		// Gives -1 when no document has been created yet.
		return Optional.ofNullable(document).map(IdEntity::getId).orElse(-1L);
	}
}
