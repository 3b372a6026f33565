// Stand-in for the platform class com.zalmevel.teams.api.remote.RemotePassportService: holds the login accounts in process and finds them by user id or employee id.
package com.zalmevel.teams.api.remote;

import com.zalmevel.teams.api.user.SimpleUser;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class RemotePassportService {
    private final Map<Long, SimpleUser> users = new ConcurrentSkipListMap<>();

    /** Adds or replaces a login account (seeding entry of the stand-in); a copy is kept. */
    public void save(SimpleUser user) {
        SimpleUser copy = new SimpleUser();
        BeanUtils.copyProperties(user, copy);
        users.put(copy.getUserId(), copy);
    }

    public List<SimpleUser> findByIds(List<Long> userIds) {
        return userIds.stream().filter(Objects::nonNull).map(users::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** The account with this login name, or null. */
    public SimpleUser findByLoginAccount(String loginAccount) {
        return users.values().stream().filter(u -> Objects.equals(loginAccount, u.getLoginAccount())).findFirst().orElse(null);
    }

    /** Null when the employee has no login account. */
    public SimpleUser findByEmployee(Long employeeId) {
        return users.values().stream().filter(u -> Objects.equals(employeeId, u.getEmployeeId())).findFirst().orElse(null);
    }
}
