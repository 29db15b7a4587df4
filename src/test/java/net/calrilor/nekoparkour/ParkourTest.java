/*
 * Checks Parkour.getNextCheckpoint without a server, using locations with a null world. Start and
 * end are passed apart from the list of middle checkpoints. Only start and the middle checkpoints
 * lead anywhere.
 */
package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.nekoparkour.objects.Parkour;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class ParkourTest {

    @Test
    void nextCheckpointFollowsTheStartAndEachCheckpointButNeverGivesTheEnd() {
        Location start = new Location(null, 0, 64, 5);
        Location first = new Location(null, 0, 64, 10);
        Location last = new Location(null, 0, 64, 15);
        Location end = new Location(null, 0, 64, 20);
        Parkour parkour = new Parkour("long", new ArrayList<>(List.of(first, last)), start, end, -64);
        // This is a new Location equal in coordinates to start, so the lookup works by equality,
        // not by the same object.
        assertEquals(first, parkour.getNextCheckpoint(new Location(null, 0, 64, 5)));
        assertEquals(last, parkour.getNextCheckpoint(first));
        // The last middle checkpoint gives null, not the end location.
        assertNull(parkour.getNextCheckpoint(last));
        // A point that is on no plate gives null.
        assertNull(parkour.getNextCheckpoint(new Location(null, 3, 64, 3)));
    }
}
