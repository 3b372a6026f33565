// Stand-in for the platform class com.zalmevel.teams.datamodelclient.dataset.connection.RemoteConnectionService: resolves the external data sources named in the setting platform.datasources; each is its own H2 database.
package com.zalmevel.teams.datamodelclient.dataset.connection;

import com.zalmevel.teams.datamodelclient.entity.DataSetConn;
import com.zalmevel.teams.datamodelclient.entity.Employee;
import java.util.Arrays;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RemoteConnectionService {
    @Value("${platform.datasources:}")
    private String datasources;

    /** The data source of that name, or null when none is set up under it. */
    public DataSetConn getConnectionByName(String name, Employee employee) {
        if (name == null || !Arrays.asList(datasources.split(",")).contains(name)) {
            return null;
        }
        DataSetConn conn = new DataSetConn();
        conn.setId("ds_" + name);
        conn.setName(name);
        conn.setDbType("mysql");
        return conn;
    }
}
