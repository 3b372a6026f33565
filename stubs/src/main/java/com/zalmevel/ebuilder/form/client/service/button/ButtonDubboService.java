// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.button.ButtonDubboService: the buttons of each module, kept in process.
package com.zalmevel.ebuilder.form.client.service.button;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.ebuilder.form.common.entity.button.Button;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.springframework.stereotype.Component;

@Component
public class ButtonDubboService {
    private final Map<Long, List<Button>> buttons = new ConcurrentHashMap<>();

    /** Adds a button to the module, giving it an id if it has none; returns the id. */
    public Long saveButton(long objId, Button button) {
        if (button.getId() == null) {
            button.setId(IdGenerator.generate());
        }
        buttons.computeIfAbsent(objId, k -> new CopyOnWriteArrayList<>()).add(button);
        return button.getId();
    }

    public List<Button> getAllButtonByObjId(long objId, SimpleEmployee user) {
        return new ArrayList<>(buttons.getOrDefault(objId, new ArrayList<>()));
    }
}
