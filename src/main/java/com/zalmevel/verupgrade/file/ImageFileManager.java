/*
 * Wraps one attachment record for legacy callers. getImageFileInfoById loads the file's metadata
 * and, when it has a URL, the storage info of the matching rule. The getters read that state to
 * report name, id, size, type, physical path, compression and storage status. For a new
 * attachment, callers set the content, name and type, then call saveImageFile, and resetParameter
 * returns the instance to empty objects. The download and client services are copied into static
 * fields in init, so the static getInputStreamById depends on at least one instance having been
 * initialized.
 */
package com.zalmevel.verupgrade.file;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileData;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.api.FileDownloadService;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.storage.constant.FileStorage;
import com.zalmevel.verupgrade.general.Util;

import java.io.File;
import java.io.InputStream;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ImageFileManager {
	private static final Logger log = LoggerFactory.getLogger(ImageFileManager.class);

	@Autowired
	private FileDownloadService fileDownloadServiceTemp;
	/**
	 * Shared by all instances and assigned from the injected field in init; each newly created
	 * prototype instance overwrites it with its own injected service.
	 */
	private static FileDownloadService fileDownloadService;

	@RpcReference
	private FileClientService fileClientServiceTemp;

	/**
	 * 通过URL，反向获取存储规则信息
	 */
	@RpcReference
	private FileStoRuleMatchClient fileStoRuleMatchClient;

	private static FileClientService fileClientService;

	/**
	 * 静态变量赋值
	 */
	@PostConstruct
	public void init() {
		// The static methods cannot reach injected instance fields, so the injected services are
		// published to the statics here after injection completes.
		fileDownloadService = fileDownloadServiceTemp;
		fileClientService = fileClientServiceTemp;
	}

	/**
	 * 全局数据
	 */
	@Autowired
	FileUploadService fileUploadService;
	/**
	 * Starts as an empty FileObj rather than null, but getImageFileInfoById replaces it with
	 * whatever getById returns, which is why the getters guard it with Optional.
	 */
	private FileObj fileObj = new FileObj();
	private FileStorageInfo fileStorageInfo = new FileStorageInfo();
	/**
	 * Content for saveImageFile; null until setData is called and cleared again by resetParameter.
	 */
	private byte[] data;

	/**
	 * 通过附件id获得inputstream
	 *
	 * @param imageFileId
	 * @return
	 */
	public static InputStream getInputStreamById(long imageFileId) {
		// Uses the static service set in init, so it runs only after some instance has been
		// created.
		FileData fileData = fileDownloadService.downloadFile(imageFileId);
		return fileData.getInputStream();
	}

	/**
	 * 根据 imageFileId 获取全局数据的 fileObj，fileStorageInfo对象
	 *
	 * @param imageFileId 附件id
	 */
	public void getImageFileInfoById(long imageFileId) {
		// This replaces fileObj. For a URL, fileStorageInfo becomes the matched rule's storage
		// info, or null when no storage rule matches it.
		fileObj = fileClientService.getById(imageFileId);
		// Without a URL, fileStorageInfo is left untouched and keeps whatever an earlier lookup or
		// reset left there.
		if (fileObj.getUrl() != null) {
			// 通过URL，反向获取存储信息
			StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.ExactMatchBuilder()
				.setStorageUrl(fileObj.getUrl())
				.setTenantKey(HrmContextUtil.getCurrentTenantKey())
				.build();
			StoRuleMatchDto stoRuleMatchDto = Optional.ofNullable(fileStoRuleMatchClient.exactMatch(stoRuleMatchParam)).orElse(null);
			if (stoRuleMatchDto != null) {
				fileStorageInfo = stoRuleMatchDto.getFileStorageInfo();
			} else {
				fileStorageInfo = null;
			}
		}

	}

	/**
	 * 设置全局对象的文件名
	 *
	 * @param fileName 设置文件名
	 */
	public void setImagFileName(String fileName) {
		// Does nothing when fileObj is null, so the name is lost rather than failing.
		Optional.ofNullable(fileObj).ifPresent(obj -> obj.setName(fileName));
	}

	/**
	 * 保存全局对象 data,用于新增附件,文件的管理类型为 "document"
	 *
	 * @return 新文件ID，失败时为 -1
	 */
	public long saveImageFile() {
		// 上传文件
		RemoteUploadParam remoteUploadParam =
			new RemoteUploadParam(this.fileObj.getName(), "", "document");
		Long currentEmployeeId = HrmContextUtil.getCurrentEmployeeId();
		// The type comes from fileObj and falls back to application/octet-stream when empty, so
		// setImageFileType, setImagFileName and setData should all be called before this upload.
		String imageFileType = getImageFileType();
		FileObj newfileObj =
			fileUploadService.uploadLocalFile(this.data, currentEmployeeId, imageFileType, remoteUploadParam);

		// Returns the new record's id, or -1 when the upload returns no object or one without an
		// id.
		return Optional.ofNullable(newfileObj).map(FileObj::getId).orElse(-1L);
	}

	/**
	 * 设置用于新增附件的文件内容
	 *
	 * @param bytes 文件内容
	 */
	public void setData(byte[] bytes) {
		this.data = bytes;
	}

	/**
	 * 获取附件名
	 *
	 * @return 文件名
	 */
	public String getImageFileName() {
		// Gives an empty string, not null, when no record is held.
		return Optional.ofNullable(fileObj).map(FileObj::getName).orElse("");
	}

	/**
	 * 返回附件的物理全路径
	 *
	 * @return
	 */
	public String getFileRealPath() {
		// For example, filePath "/data/store" and fileUrl "ab/c.png" give "/data/store/ab/c.png"
		// on a system whose separator is "/".
		String realPath;
		// fileStorageInfo is non-null after construction or reset. It becomes null when no rule
		// matches the URL or the matched rule carries no storage info, and only then is the
		// prefixed URL used as-is.
		if (fileObj != null && fileStorageInfo == null && fileObj.getUrl().contains("e9path_")) {
			// url 带特定前缀时，直接就是所需路径
			realPath = fileObj.getUrl();
		} else if (fileObj != null && fileStorageInfo != null) {
			// 用文件存储中的filePath进行拼接
			realPath = fileStorageInfo.getFilePath() + File.separator + fileStorageInfo.getFileUrl();
		} else {
			// This is the result when fileObj is null, or without storage info for a URL
			// without the prefix.
			realPath = "";
		}
		return realPath;
	}

	public InputStream getInputStream() {
		FileData fileData;
		// A fresh or reset instance has an empty FileObj with no id, so it returns null here
		// instead of downloading.
		if (fileObj == null || fileObj.getId() == null) {
			return null;
		}
		fileData = fileDownloadService.downloadFile(fileObj.getId());
		return Optional.ofNullable(fileData).get().getInputStream();
	}

	/**
	 * 重置全局变量
	 */
	public void resetParameter() {
		// Empty objects rather than null, so after a reset getFileRealPath and getStorageStatus
		// take their storage-info branch.
		this.fileObj = new FileObj();
		this.fileStorageInfo = new FileStorageInfo();
		this.data = null;
	}

	/**
	 * @deprecated 不做任何处理
	 * @param comefrom 附件来源
	 */
	@Deprecated
	public void setComefrom(String comefrom) {
	}

	/**
	 * 文件大小
	 *
	 * @return 文件大小
	 */
	public String getFilesize() {
		// The size is turned into text, e.g. 2048 becomes "2048", and a missing record gives "0".
		return Optional.ofNullable(fileObj).map(FileObj::getSize).orElse(0L) + "";
	}

	/**
	 * 是否被压缩
	 *
	 * @return “1”:被压缩；“0”：未被压缩
	 */
	public String getIsZip() {
		if (fileStorageInfo != null) {
			String fileProcessingType = fileStorageInfo.getFileProcessingType();
			// A substring test, so a processing type such as "fileCompress,encrypt" also counts as
			// compressed.
			if (fileProcessingType != null && fileProcessingType.contains("fileCompress")) {
				return "1";
			}
		}
		return "0";
	}

	/**
	 * 删除PDF图片
	 *
	 * @param imageFileId
	 * @deprecated 不做任何处理
	 */
	@Deprecated
	public static void deletePdfImageFile(long imageFileId) {

	}

	/**
	 * 获取附件id
	 *
	 * @return 对应附件id
	 */
	public long getImageFileId() {
		// -1 covers both a null fileObj and a record whose id is null.
		return Optional.ofNullable(fileObj).map(FileObj::getId).orElse(-1L);
	}

	/**
	 * 返回是否非本地存储，“1”表示非本地存储
	 *
	 * @return 非本地存储为“1”，否则为“0”
	 */
	public String getStorageStatus() {
		// With no storage info, only a URL carrying the e9path_ prefix counts as non-local; any
		// other URL falls through to "0".
		if (fileObj != null && fileStorageInfo == null) {
			if (fileObj.getUrl().contains("e9path_")) {
				return "1";
			}
		} else if (fileObj != null && fileStorageInfo != null) {
			// 根据url再查一次规则信息
			StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.ExactMatchBuilder()
				.setStorageUrl(fileObj.getUrl())
				.setTenantKey(HrmContextUtil.getCurrentTenantKey())
				.build();
			// Repeats the exact match used in getImageFileInfoById, with the same URL and current
			// tenant, to reach the rule's storage definition.
			StoRuleMatchDto stoRuleMatchDto = Optional.ofNullable(fileStoRuleMatchClient.exactMatch(stoRuleMatchParam)).get();
			String storageKey = stoRuleMatchDto.getFileStorage().getStorageKey();
			log.info("storageKey:" + storageKey);
			// Any storage key other than the local store's key is reported as non-local.
			if (!storageKey.equals(FileStorage.LOCAL_STORE.getStorageKey())) {
				return "1";
			}
		}
		return "0";
	}

	/*
	 * type 文档类型
	 *
	 */
	public void setImageFileType(String docfiletype) {
		if (fileObj == null) return;

		// Only the empty string is replaced with the generic binary type; other values are stored
		// as given.
		if (docfiletype.equals("")) {
			docfiletype = "application/octet-stream";
		}
		fileObj.setType(docfiletype);
	}

	public String getImageFileType() {
		// Unlike the setter, this reads fileObj without a null check, so it expects a loaded or
		// reset object.
		String fileType = Util.null2String(fileObj.getType());
		if (fileType.equals("")) {
			fileType = "application/octet-stream";
		}
		return fileType;
	}
}
