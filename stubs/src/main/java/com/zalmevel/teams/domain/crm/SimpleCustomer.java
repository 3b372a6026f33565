// Stand-in for the platform class com.zalmevel.teams.domain.crm.SimpleCustomer: a customer with its name, manager and email.
package com.zalmevel.teams.domain.crm;

import com.zalmevel.teams.domain.user.SimpleEmployee;
import lombok.Data;

@Data
public class SimpleCustomer {
    private Long id;
    private String name;
    private SimpleEmployee manager;
    private String email;
}
