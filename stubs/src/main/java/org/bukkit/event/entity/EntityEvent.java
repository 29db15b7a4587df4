// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
// Its constructors take only what its getters give.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {

    protected Entity entity;

    public EntityEvent(Entity what) {
        entity = what;
    }

    public Entity getEntity() {
        return entity;
    }
}
