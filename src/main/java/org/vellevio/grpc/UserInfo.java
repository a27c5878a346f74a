package org.vellevio.grpc;

/**
 * 机构代码与用户
 */
public class UserInfo {
    public String org;
    public String user;

    public UserInfo(String org, String user) {
        this.org = org;
        this.user = user;
    }
}
