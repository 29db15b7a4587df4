// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
// Its constructors take only what its getters give.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {

    public EntityDamageEvent(Entity damagee) {
        super(damagee);
    }
}
