// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeLinkRest: the links between nodes (with condition keys) held in memory.
package com.zalmevel.workflow.pathdef.api.rest.pathnode;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfpNodeLinkRest {
    private final Map<Long, WfpNodeLinkEntity> links = new ConcurrentHashMap<>();

    /** Defines a link; a new id is given when it has none. */
    public WfpNodeLinkEntity saveLink(WfpNodeLinkEntity link) {
        if (link.getId() == null) {
            link.setId(IdGenerator.generate());
        }
        links.put(link.getId(), link);
        return link;
    }

    public WfpNodeLinkEntity getLinkById(long linkId, long userId) {
        return links.get(linkId);
    }

    /** The links leaving a node, in the order they were defined. */
    public List<WfpNodeLinkEntity> getLinksFromNode(long nodeId) {
        List<WfpNodeLinkEntity> result = new ArrayList<>();
        for (WfpNodeLinkEntity link : links.values()) {
            if (link.getFromNodeId() != null && link.getFromNodeId() == nodeId) {
                result.add(link);
            }
        }
        result.sort((a, b) -> Long.compare(a.getId(), b.getId()));
        return result;
    }
}
