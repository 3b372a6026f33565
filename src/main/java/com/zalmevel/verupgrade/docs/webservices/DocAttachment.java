/*
 * Presents attachment-style getters and setters over a FileObj and a FileStorageInfo: name, id,
 * document id, size and MIME type are kept on the FileObj, while compression and encryption flags
 * are comma-separated tokens in the storage info's processing-type string. getFileContent
 * downloads the file by the FileObj id and returns it Base64-encoded, and getFilerealpath joins
 * storage path parts or falls back to a stored string. Order of setter calls matters: the name
 * should be set before setDocfiletype or setFiletype, because both derive the type from the name.
 */
package com.zalmevel.verupgrade.docs.webservices;

import com.zalmevel.eteams.file.client.file.FileData;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.file.ud.api.FileDownloadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class DocAttachment implements Serializable {
    private final static Logger log = LoggerFactory.getLogger(DocAttachment.class);
    
    /**
     * Created in the constructor; most setters use it without a null check, so replacing it with
     * null makes them throw.
     */
    private FileObj fileObj = null;
    /**
     * Also created in the constructor; setIszip and setIsAesEncrype write processing-type tokens
     * into it.
     */
    private FileStorageInfo fileStorageInfo = null;
    private String e10filepath = "";
    
    /**
     * Filled only when Spring creates the bean; an instance built with new has no download
     * service, so getFileContent cannot work on it.
     */
    @Autowired
    private FileDownloadService fileDownloadService;

    /**
     * @param fileStorageInfo 要设置的 fileStorageInfo
     */
    public void setFileStorageInfo(FileStorageInfo fileStorageInfo) {
        // Replaces the whole storage info, discarding compression or encryption tokens added
        // earlier, so call it before setIszip and setIsAesEncrype.
        this.fileStorageInfo = fileStorageInfo;
    }

    /**
     * 取得 fileStorageInfo
     *
     * @return fileStorageInfo
     */
    public FileStorageInfo getFileStorageInfo() {
        return this.fileStorageInfo;
    }
    
    /**
     * Both holders exist from construction, so setters can be called in any order without null
     * checks.
     */
    public DocAttachment() {
        fileObj = new FileObj();
        fileStorageInfo = new FileStorageInfo();
    }
    
    public FileObj getFileObj() {
        return fileObj;
    }
    
    public void setFileObj(FileObj fileObj) {
        // Swapping the FileObj drops any name, id, type or size set through the other setters.
        this.fileObj = fileObj;
    }
    
    public void setFilename(String filename) {
        fileObj.setName(filename);
    }
    
    @Deprecated
    public void setImagefileid(long imagefileid) {
        // Writes the id to both holders; getFileContent and getImagefileid read it from the
        // FileObj.
        fileObj.setId(imagefileid);
        fileStorageInfo.setFileobjId(imagefileid);
    }
    
    public void setDocid(long docid) {
        fileObj.setDocId(docid);
    }
    
    /**
     * 0:不需要压缩;1:需要压缩
     *
     * @param iszip 这个字段保留 其中 1:表示需要压缩
     */
    public void setIszip(int iszip) {
        // Only 1 has an effect; 0 does not remove an existing token. A blank type becomes
        // "fileCompress", and "x" becomes "x,fileCompress"; calling it twice appends the token
        // twice.
        if (iszip == 1) {
            String fileProcessingType = fileStorageInfo.getFileProcessingType();
            
            if (StringUtils.isBlank(fileProcessingType)) {
                fileProcessingType = "fileCompress";
            } else {
                fileProcessingType += ",fileCompress";
            }
            
            fileStorageInfo.setFileProcessingType(fileProcessingType);
        }
    }
    
    @Deprecated
    public void setFilerealpath(String filerealpath) {
        // Returned by getFilerealpath while the storage info holds no file path.
        this.e10filepath = filerealpath;
    }
    
    public void setDocfiletype(String docfiletype) {
        // Only fills a missing type; a FileObj that already has a non-empty type keeps it. A null
        // docfiletype throws NullPointerException at the switch.
        String type = Optional.ofNullable(fileObj.getType()).orElse("");

        if (type.isEmpty()) {
            String fileName = fileObj.getName();
            String name = Optional.ofNullable(fileName).orElse("");
            String filetype = "application/octet-stream";
            // Code "1" matches image suffixes case-sensitively and without a dot, so "a.JPG" falls
            // back to application/octet-stream; "pjpeg" is tested before "jpeg" so "x.pjpeg" gets
            // image/pjpeg.
            switch (docfiletype) {
                case "1":
                    if (!name.isEmpty()) {
                        //判断后缀来设置filetype
                        if (name.endsWith("jpg")) {
                            filetype = "image/jpg";
                        } else if (name.endsWith("png")) {
                            filetype = "image/png";
                        } else if (name.endsWith("gif")) {
                            filetype = "image/gif";
                        } else if (name.endsWith("bmp")) {
                            filetype = "image/bmp";
                        } else if (name.endsWith("pjpeg")) {
                            filetype = "image/pjpeg";
                        } else if (name.endsWith("jpeg")) {
                            filetype = "image/jpeg";
                        } else if (name.endsWith("cap")) {
                            filetype = "image/cap";
                        } else if (name.endsWith("heic")) {
                            filetype = "image/heic";
                        } else if (name.endsWith("pict")) {
                            filetype = "image/pict";
                        }
                    }
                    fileObj.setType(filetype);
                    break;
                case "11":
                    if (!name.isEmpty()) {
                        // Code "11" lowercases the name and matches dotted suffixes, so "CLIP.MOV"
                        // becomes video/mp4.
                        if (name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".mov")) {
                            filetype = "video/mp4";
                        } else if (name.toLowerCase().endsWith(".ogg")) {
                            filetype = "video/ogg";
                        } else if (name.toLowerCase().endsWith(".asf")) {
                            filetype = "video/x-ms-asf";
                        } else if (name.toLowerCase().endsWith(".mp3")) {
                            filetype = "audio/mp3";
                        } else if (name.toLowerCase().endsWith(".wav")) {
                            filetype = "audio/wav";
                        } else if (name.toLowerCase().endsWith(".wma")) {
                            filetype = "audio/x-ms-wma";
                        } else if (name.toLowerCase().endsWith(".au")) {
                            filetype = "audio/basic";
                        }
                    }
                    fileObj.setType(filetype);
                    break;
                // Any other code, for example "2", stores application/octet-stream.
                default:
                    fileObj.setType(filetype);
                    break;
            }
        }
    }
    
    @Deprecated
    public void setIsextfile(String isextfile) {
    }
    
    @Deprecated
    public void setFilecontent(String filecontent) {
    }
    
    public String getFilename() {
        return fileObj.getName();
    }
    
    /**
     * Reads the whole download into memory in 8192-byte chunks, then Base64-encodes it, so 3 bytes
     * yield 4 characters. On IOException the result stays "", with any partial read discarded.
     */
    public String getFileContent() {
        FileData fileData = null;
        InputStream inputStream = null;
        String base64String = "";
        
        try {
            // Uses the FileObj id set through setImagefileid or setFileObj.
            fileData = fileDownloadService.downloadFile(fileObj.getId());
            inputStream = fileData.getInputStream();
            
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            
            byte[] fileBytes = outputStream.toByteArray();
            
            outputStream.close();
            base64String = Base64.getEncoder().encodeToString(fileBytes);
        } catch (IOException e) {
            log.error("error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error("error", e);
                }
            }
        }
        
        return base64String;
    }
    
    public String getFilerealpath() {
        // Joins filePath and fileUrl, so "/data" and "a.pdf" give "/data/a.pdf" on Unix, and a
        // null fileUrl shows as "null". Without a storage file path the path given to
        // setFilerealpath is returned.
        if (fileStorageInfo != null && StringUtils.isNotBlank(fileStorageInfo.getFilePath())) {
            return fileStorageInfo.getFilePath() + File.separator + fileStorageInfo.getFileUrl();
        }
        
        return e10filepath;
    }
    
    @Deprecated
    public void setImagefileheight(int imagefileheight) {
    }
    
    @Deprecated
    public void setImagefilewidth(int imagefilewidth) {
    }
    
    public long getImagefileid() {
        // Returns -1 when no FileObj is set.
        return Optional.ofNullable(fileObj).map(FileObj::getId).orElse(-1L);
    }
    
    /**
     * 1表示文件是压缩文件
     */
    public int getIszip() {
        // A substring test, so "a,fileCompress" returns 1; a null storage info or null type reads
        // as "" and returns 0.
        String fileProcessingType = Optional.ofNullable(fileStorageInfo).map(FileStorageInfo::getFileProcessingType).orElse("");
        //0:不需要压缩；1表示文件是压缩文件
        
        if (fileProcessingType != null && fileProcessingType.contains("fileCompress")) {
            return 1;
        } else {
            return 0;
        }
    }
    
    public void setImagefilesize(int imagefilesize) {
        // getImagefilesize reads this back cast to int, and returns 0 when no FileObj is set.
        fileObj.setSize(imagefilesize);
    }
    
    public int getIsAesEncrype() {
        String fileProcessingType = Optional.ofNullable(fileStorageInfo).map(FileStorageInfo::getFileProcessingType).orElse("");
        //0:不加密,1:加密
        
        if (fileProcessingType != null && fileProcessingType.contains("fileEncryption")) {
            return 1;
        }
        return 0;
    }
    
    public void setIsAesEncrype(int isAesEncrypt) {
        // Only 1 acts, appending the encryption token after a comma as setIszip does. The read is
        // null-safe, but the write still goes through fileStorageInfo directly, so a null storage
        // info throws there.
        if (isAesEncrypt == 1) {
            String fileProcessingType = Optional.ofNullable(fileStorageInfo).map(FileStorageInfo::getFileProcessingType).orElse("");
            
            if (StringUtils.isBlank(fileProcessingType)) {
                fileProcessingType = "fileEncryption:AES-256&352";
            } else {
                fileProcessingType += ",fileEncryption:AES-256&352";
            }
            
            fileStorageInfo.setFileProcessingType(fileProcessingType);
        }
    }
    
    @Deprecated
    public void setAesCode(String aesCode) {
    }
    
    public void setFiletype(String filetype) {
        // With no FileObj the call does nothing.
        if (fileObj == null) {
            return;
        }
        // The argument is kept only when the name matches none of the image suffixes, so "a.pdf"
        // with "application/pdf" stores that value while "a.png" stores image/png. Unlike
        // setDocfiletype, any existing type is overwritten.
        String name = Optional.ofNullable(fileObj.getName()).orElse("");

        if (!name.isEmpty()) {
            //判断后缀来设置filetype
            if (name.endsWith("jpg")) {
                filetype = "image/jpg";
            } else if (name.endsWith("png")) {
                filetype = "image/png";
            } else if (name.endsWith("gif")) {
                filetype = "image/gif";
            } else if (name.endsWith("bmp")) {
                filetype = "image/bmp";
            } else if (name.endsWith("pjpeg")) {
                filetype = "image/pjpeg";
            } else if (name.endsWith("jpeg")) {
                filetype = "image/jpeg";
            } else if (name.endsWith("cap")) {
                filetype = "image/cap";
            } else if (name.endsWith("heic")) {
                filetype = "image/heic";
            } else if (name.endsWith("pict")) {
                filetype = "image/pict";
            }
        }
        fileObj.setType(filetype);
    }
    
    @Deprecated
    public String getAesCode() {
        return "";
    }
    
    public String getFiletype() {
        // Gives "" when no FileObj is set or it has no type.
        return Optional.ofNullable(fileObj).map(FileObj::getType).orElse("");
    }
    
    public int getImagefilesize() {
        return Optional.ofNullable(fileObj).map(fileobj -> (int) fileobj.getSize()).orElse(0);
    }
}
