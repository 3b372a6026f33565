/*
 * Wraps an Apache Commons Net FTPClient to list the plain file names in one directory of an FTP
 * server. The caller sets server, port, user name and password through the setters before any
 * call, because open() reads those fields to connect and log in. getFileNameList drives the whole
 * cycle: it calls open(), changes directory, lists, filters and then close(), so each listing runs
 * on its own connection. The ftpClient and is_connected fields are the shared state: open()
 * creates or reuses the client, and close() logs out and clears the flag.
 */
package com.zalmevel.verupgrade.docs.change;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FtpClientUtil {

    //日志记录
    private static final Logger log = LoggerFactory.getLogger(FtpClientUtil.class);
    /**
     * Created anew by each open() that is not reusing a live session, and set to null when open()
     * throws, so close() then skips it.
     */
    FTPClient ftpClient;

    private String server;
    private int port;
    private String userName;
    private String userPassword;
    /**
     * Set true only after a successful login and a positive reply; close() always resets it, even
     * when logout or disconnect fails.
     */
    private boolean is_connected = false;

    public FtpClientUtil() {
    }

    /**
     * 获取ftp服务器
     *
     * @return
     */
    public String getServer() {
        return server;
    }

    /**
     * 设置ftp服务器ip
     *
     * @param sServer
     */
    public void setServer(String sServer) {
        this.server = sServer;
    }

    public int getPort() {
        return port;
    }

    /**
     * 设置ftp端口
     *
     * @param nPort
     */
    public void setPort(int nPort) {
        this.port = nPort;
    }

    /**
     * 获取ftp登录用户名
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String sUserName) {
        this.userName = sUserName;
    }

    /**
     * 获取ftp登录密码
     *
     * @return
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * 设置ftp登录密码
     *
     * @param userPassword
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * 获取ftp服务器上指定路径下的文件列表
     * <ul>
     * <strong>使用示例</strong>
     * <p>
     * <pre>
     * String ftpServer = &quot;203.0.113.24&quot;;
     * String userid = &quot;demo&quot;;
     * String password = &quot;your-password&quot;;
     * FtpClientUtil fu = new FtpClientUtil();
     * fu.setServer(ftpServer);
     * fu.setPort(21);
     * fu.setUserName(userid);
     * fu.setUserPassword(password);
     * List l = fu.getFileNameList(&quot;/image/images&quot;);
     * </pre>
     *
     * </p>
     * </ul>
     *
     * @param docDirectory 目录
     * @return 成功时返回文件名列表，失败时返回空列表
     */
    public List getFileNameList(String docDirectory) {
        // Returns an empty list, never null, when the directory is blank or cannot be entered, the
        // connection fails or listing throws. The connection is closed afterwards.
        List list = new ArrayList();
        log.info("getFileNameList================ftpDirectory=======", docDirectory);
        // A null, empty or whitespace-only directory returns the empty list without opening a
        // connection.
        if ((docDirectory == null) || docDirectory.trim().equals("")) {
            return list;
        }

        if (!open()) {
            return list;
        }

        try {
            log.info("getFileNameList================open=======");
            // A trailing slash is added, so "/image/images" becomes "/image/images/" before the
            // directory change.
            if (!docDirectory.endsWith("/")) {
                docDirectory = docDirectory + "/";
            }
            // Passive mode is set before listFiles, which is the call that opens the data
            // connection.
            ftpClient.enterLocalPassiveMode();
            // This return is inside the try, so the finally block still closes the connection.
            if (!ftpClient.changeWorkingDirectory(docDirectory)) {
                return list;
            }
            List<FTPFile> ftpFiles = Arrays.asList(ftpClient.listFiles());
            log.info("getFileNameList================ftpFiles=======", ftpFiles);
            String filename = "";
            for (FTPFile ftpFile : ftpFiles) {
                log.info("getFileNameList================ftpFile=======", ftpFile);
                log.info("getFileNameList================ftpFile.getName()=======", ftpFile.getName());
                // The ".", ".." and directory entries are skipped, so only names of non-directory
                // entries reach the list.
                if (ftpFile.getName().equals(".") || ftpFile.getName().equals("..") || ftpFile.isDirectory())
                    continue;
                list.add(ftpFile.getName());
            }
        } catch (Exception e) {
            log.error("getFileNameList fail: ", e);
        } finally {
            close();
        }

        return list;
    }

    /**
     * 打开ftp连接
     *
     * @return
     */
    public boolean open() {
        boolean result = false;
        // A live session is reused; after getFileNameList this never applies, because it always
        // calls close().
        if ((this.ftpClient != null) && this.is_connected) {
            return true;
        }

        try {
            log.info("server======================================", server);
            log.info("port======================================", this.port);
            log.info("userName======================================", userName);
            log.info("userPassword======================================");
            ftpClient = new FTPClient();
            // The 5000 ms limit bounds only the TCP connect; the data timeout below is 2 * 60 *
            // 1000 = 120000 ms.
            ftpClient.setConnectTimeout(5000);
            ftpClient.connect(this.server, this.port);
            if ((null != ftpClient) && ftpClient.login(this.userName, this.userPassword)) {
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                ftpClient.setDataTimeout(2 * 60 * 1000);

                // The reply code is that of the last command sent, here the TYPE command from
                // setFileType, so a rejected binary mode also fails the open.
                int reply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(reply)) {
                    ftpClient.disconnect();
                    is_connected = false;
                    return result;
                }

                is_connected = true;
                result = true;
            } else {
                // A failed login drops the connection and returns false, so the next open() builds
                // a new client.
                ftpClient.disconnect();
                result = false;
            }
        } catch (Exception e) {
            log.error("open fail: ", e);
            // On any exception the result stays false and the client reference is dropped, so the
            // next open() starts over.
            this.ftpClient = null;
        }
        return result;
    }

    /**
     * 关闭ftp连接
     */
    public void close() {
        try {
            // Logout is attempted only while the socket is connected; errors are logged and not
            // rethrown.
            if (ftpClient != null && ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (Exception e) {
            log.error("close fail: ", e);
        }
        is_connected = false;
    }

}
