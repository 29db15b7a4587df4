/*
 * Checks how texts are built. It covers the top placeholder and its ranking, the answers for other
 * placeholder ids, colour codes, the prefix, parkour and command tags, the action lists in
 * config.yml, and NekoTime's time format. Several tests write parkours.yml and board.yml directly,
 * so no run is needed to have data.
 */
package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.calrilor.nekoparkour.objects.NekoTime;
import net.calrilor.nekoparkour.utils.Utils;

import org.junit.jupiter.api.Test;

class TextsTest extends ServerTest {

    /**
     * Gives "jump" two points and the lowest minY without building it in the world.
     */
    static final String JUMP_FILE = "Parkours:\n  jump:\n    checkpoints:\n    - world 0 64 5\n    - world 0 64 10\n"
            + "    minY: -64\n";

    @Test
    void topPlaceholderGivesThePositionPlayerAndTimeOrNoData() throws Exception {
        String out = run(jump("Steve move 0.5 64 5.5", "Steve move 0.5 64 10.5", "Steve move 0.5 64 15.5",
                "Steve papi %nekoparkour_top_jump_1% %nekoparkour_top_jump_2%"));
        // The pattern needs "2) No data" straight after the first entry and exactly two digits of
        // hundredths.
        assertTrue(out.matches("(?s).*\\[Steve] papi: 1\\) Steve 00:00\\.\\d\\d 2\\) No data\n.*"), out);
    }

    @Test
    void rankingIsAscendingWithEqualTimesInConsecutivePlacesAndNoTimeLast() throws Exception {
        write("parkours.yml", JUMP_FILE);
        // A has 3000, and B and C tie at 1000. D has a time only in "other", so D has none for
        // "jump".
        write("board.yml", "a:\n  times:\n    jump:\n      time: 3000\n  name: A\nb:\n  times:\n    jump:\n"
                + "      time: 1000\n  name: B\nc:\n  times:\n    jump:\n      time: 1000\n  name: C\nd:\n  times:\n"
                + "    other:\n      time: 10\n  name: D\n");
        String out = run("join Steve", "Steve papi %nekoparkour_top_jump_1%|%nekoparkour_top_jump_2%|"
                + "%nekoparkour_top_jump_3%|%nekoparkour_top_jump_4%");
        // The backreference with (?!\1) makes place 2 the other one of B and C, so the tie fills
        // places 1 and 2 in either order and one player cannot appear twice.
        assertTrue(out.matches("(?s).*papi: 1\\) ([BC]) 00:01\\.00\\|2\\) (?!\\1)[BC] 00:01\\.00\\|3\\) A 00:03\\.00\\|"
                + "4\\) No data\n.*"), out);
    }

    @Test
    void placeholderIdsThatAreNotATopPositionEachGetTheirOwnAnswer() throws Exception {
        write("parkours.yml", JUMP_FILE);
        String out = run("join Steve",
                "Steve papi %nekoparkour_top_nope_1%|%nekoparkour_top_jump_x%|%nekoparkour_foo%");
        // The answers are, in order: an unknown parkour, a position that is not a number, and an
        // id without the top form.
        assertHas(out, "[Steve] papi: parkour: nope does not exist|the value x is not a number|error\n");
    }

    @Test
    void textsTakeColoursPlaceholdersAndTags() throws Exception {
        write("parkours.yml", JUMP_FILE);
        // The start_create list mixes the <prefix>, <parkour> and <command> tags, & and &# colour
        // codes, and a placeholder in one message.
        write("config.yml", "plugin_prefix: '&7[P]'\ncreating_config:\n  start_create:\n"
                + "  - '[message] <prefix> &aGreen &#ff0000Red <parkour> /<command> %nekoparkour_top_jump_1%'\n");
        String out = run("join Steve op", "Steve /nekoparkour create two");
        // The tags become "[P]", the name being created, and the command's name. The placeholder
        // becomes "1) No data", and none of the & codes show in the printed line.
        assertHas(out, "[Steve] message: [P] Green Red two /nekoparkour 1) No data\n");
    }

    @Test
    void textListsSendTitleAndSubtitleAsOneTitleSkipUnknownActionsAndPlaySounds() throws Exception {
        write("config.yml", "ingame_config:\n  start_parkour:\n    functions:\n    - '[title] A'\n"
                + "    - '[subtitle] B'\n    - '[shout] Unheard'\n    - '[sound] ENTITY_ITEM_PICKUP'\n"
                + "    - '[sound] entity_item_pickup 2 0'\n");
        String out = run(jump("Steve move 0.5 64 5.5"));
        // Title and subtitle arrive as one title line, "A / B".
        assertEquals(1, count(out, "[Steve] title: "), out);
        // With no numbers, the sound plays at 1.0 and 1.0. A lowercase name works with the volume
        // 2 and pitch 0 that are given.
        assertHas(out, "[Steve] title: A / B", "[Steve] sound: ENTITY_ITEM_PICKUP 1.0 1.0",
                "[Steve] sound: ENTITY_ITEM_PICKUP 2.0 0.0");
        assertFalse(out.contains("Unheard"), out);
    }

    @Test
    void timeFormatPadsToTwoDigitsAndShowsHundredths() throws Exception {
        run();
        // 75430 ms is 75 seconds, which is 1 minute 15 seconds, and the remaining 430 ms give 43
        // hundredths.
        assertEquals("01:15.43", new NekoTime(75430).getTimeFormat());
        // 9 ms is under one hundredth and shows as .00.
        assertEquals("00:00.00", new NekoTime(9).getTimeFormat());
        // 6,001,230 ms is 6001 seconds, which is 100 minutes and 1 second, plus 23 hundredths. The
        // minutes are not limited to two digits.
        assertEquals("100:01.23", new NekoTime(6_001_230).getTimeFormat());
    }

    @Test
    void colorTranslatesAmpersandAndHexCodes() {
        // Utils is built with null and still translates. &a becomes §a, and &#ff0000 becomes §x
        // followed by § before each hex digit.
        assertEquals("§aGo §x§f§f§0§0§0§0red", new Utils(null).color("&aGo &#ff0000red"));
    }
}
