// Stand-in for the platform class com.zalmevel.teams.domain.crm.RemoteCustomerService: holds the customers in process and returns them by id.
package com.zalmevel.teams.domain.crm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class RemoteCustomerService {
    private final Map<Long, SimpleCustomer> customers = new ConcurrentHashMap<>();

    /** Adds or replaces a customer (seeding entry of the stand-in); a copy is kept. */
    public void save(SimpleCustomer customer) {
        SimpleCustomer copy = new SimpleCustomer();
        BeanUtils.copyProperties(customer, copy);
        customers.put(copy.getId(), copy);
    }

    /** Null for an id the stand-in does not hold. */
    public SimpleCustomer get(Long id) {
        return id == null ? null : customers.get(id);
    }
}
