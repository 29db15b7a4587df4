// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
// Its constructors take only what its getters give.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {

    public FoodLevelChangeEvent(HumanEntity entity) {
        super(entity);
    }

    @Override
    public HumanEntity getEntity() {
        return (HumanEntity) entity;
    }
}
