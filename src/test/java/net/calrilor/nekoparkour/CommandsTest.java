/*
 * Drives each /nekoparkour subcommand through ServerTest's scripted server. Each test runs lines
 * for joining, typing commands, placing or breaking blocks, moving and tab completion, then checks
 * the printed output and often parkours.yml. Most scripts begin with JUMP through jump(), so an op
 * Steve has already saved "jump" when the command under test runs. The plugins folder is emptied
 * before each test, and each run() starts a new server, so tests share no files or players.
 */
package net.calrilor.nekoparkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @Test
    void bannerShowsTheVersionAndAGreeting() throws Exception {
        // Alex joins without op, so the banner needs no permission. The leading spaces in the
        // greeting are part of the matched text, so a change in that padding fails the test.
        assertHas(run("join Alex", "Alex /nekoparkour"), "[Alex] message: Version: 1.0",
                "[Alex] message:      Hello Alex!");
    }

    @Test
    void helpListsTheAdminCommandsToAdminsOnly() throws Exception {
        // Both players ask for help in one run, and the "[name]" prefix on each output line tells
        // their answers apart.
        String out = run("join Steve op", "join Alex", "Steve /nekoparkour help", "Alex /nekoparkour help");
        assertHas(out, "[Steve] message: - /nekoparkour create <name> - create new parkour.",
                "[Steve] message: - /nekoparkour remove <name> - remove parkour.");
        // Any admin help line reaching Alex fails this check, not only the two listed above.
        assertFalse(out.contains("[Alex] message: - /nekoparkour"), out);
    }

    @Test
    void createEntersCreationModeUnlessArgumentsCreationOrNameSayOtherwise() throws Exception {
        // In order, these test a missing name, a name that is already saved, a new name, and a
        // second create while "run" is still being built. The four expected messages cover those
        // cases.
        String out = run(jump("Steve /nekoparkour create", "Steve /nekoparkour create jump",
                "Steve /nekoparkour create run", "Steve /nekoparkour create other"));
        assertHas(out, "[Steve] message: [NekoParkour] Use /nekoparkour create <name>",
                "[Steve] message: [NekoParkour] This parkour already exists... try another name!",
                "[Steve] message: [NekoParkour] Creating parkour run...",
                "[Steve] message: [NekoParkour] Use /nekoparkour save or /nekoparkour cancel");
    }

    @Test
    void platesPlacedAndBrokenWhileCreatingAddAndRemovePoints() throws Exception {
        // Only the plate at 0 64 5 should count. The plain STONE at 0 64 6 is placed and broken as
        // a control.
        String out = run("join Steve op", "Steve /nekoparkour create jump", "Steve place 0 64 5 STONE_PRESSURE_PLATE",
                "Steve place 0 64 6 STONE", "Steve break 0 64 6", "Steve break 0 64 5");
        assertHas(out, "You have added the checkpoint world 0 64 5", "You have removed the checkpoint world 0 64 5");
        // Exactly one add proves the STONE block added no checkpoint.
        assertEquals(1, count(out, "added the checkpoint"), out);
    }

    @Test
    void setMinYOnASavedParkourIsWrittenAndInForce() throws Exception {
        // These lines try a height that is not a number, an unknown parkour and a valid 70. Steve
        // then starts the run and moves to y 66, which is under the new minimum. The expected
        // teleport shows the value applies to the running parkour at once.
        String out = run(jump("Steve /nekoparkour setMinY jump x", "Steve /nekoparkour setMinY nope 70",
                "Steve /nekoparkour setMinY jump 70", "Steve move 0.5 64 5.5", "Steve move 0.5 66 6.5"));
        assertHas(out, "[Steve] message: [NekoParkour] Use /nekoparkour setMinY <name> <number>",
                "[Steve] message: [NekoParkour] This parkour doesn't exist!",
                "[Steve] message: [NekoParkour] You have set the minimum height to 70",
                "[Steve] teleport: 0.5 64.0 0.5");
        // The value must also reach the file, not only memory.
        assertHas(file("parkours.yml"), "minY: 70");
    }

    @Test
    void saveNeedsTwoPointsAndMakesTheParkourPlayable() throws Exception {
        // Three saves are tried: one with nothing being created, one with only the start plate,
        // and one with two plates. Steve then steps on the end plate at 10.5 before the start at
        // 5.5, and on it again afterwards.
        String out = run("join Steve op", "Steve /nekoparkour save", "Steve /nekoparkour create jump",
                "Steve place 0 64 5 STONE_PRESSURE_PLATE", "Steve /nekoparkour save",
                "Steve place 0 64 10 STONE_PRESSURE_PLATE", "Steve /nekoparkour save", "Steve move 0.5 64 10.5",
                "Steve move 0.5 64 5.5", "Steve move 0.5 64 10.5");
        assertHas(out, "[Steve] message: [NekoParkour] You are not creating a parkour to save it!",
                "[Steve] message: [NekoParkour] You need 2 or more checkpoints",
                "[Steve] message: [NekoParkour] You have saved the parkour jump",
                "[Steve] title: ¡New global record!");
        // A single start proves that stepping on the end plate first started nothing.
        assertEquals(1, count(out, "Starting parkour!"), out);
        // The plates are written in the order they were placed. minY: -64 is written although
        // setMinY was never used.
        assertHas(file("parkours.yml"), "- world 0 64 5\n    - world 0 64 10\n    minY: -64");
    }

    @Test
    void cancelLeavesCreationMode() throws Exception {
        // After the cancel, the plate adds nothing. A second cancel answers with the "not
        // creating" text, the same one save uses.
        String out = run("join Steve op", "Steve /nekoparkour create jump", "Steve /nekoparkour cancel",
                "Steve place 0 64 5 STONE_PRESSURE_PLATE", "Steve /nekoparkour cancel");
        assertHas(out, "[Steve] message: [NekoParkour] you have canceled the creation of jump",
                "[Steve] message: [NekoParkour] You are not creating a parkour to save it!");
        assertFalse(out.contains("added the checkpoint"), out);
    }

    @Test
    void removeTakesTheParkourOutOfTheFileAndOutOfPlay() throws Exception {
        // The second remove finds nothing. Stepping on the old start plate then must not begin a
        // run.
        String out = run(jump("Steve /nekoparkour remove jump", "Steve /nekoparkour remove jump",
                "Steve move 0.5 64 5.5"));
        assertHas(out, "[Steve] message: [NekoParkour] You have deleted parkour jump",
                "[Steve] message: [NekoParkour] This parkour doesn't exist!");
        assertFalse(out.contains("Starting parkour!"), out);
        // No trace of the name may remain in the file, not even in another key.
        assertFalse(file("parkours.yml").contains("jump"));
    }

    @Test
    void reloadReadsConfigAgain() throws Exception {
        // start() and lines() keep the server running, so config.yml can be edited on disk between
        // scripts.
        start();
        lines(JUMP);
        Path config = Path.of("plugins", "NekoParkour", "config.yml");
        // This edits the config the plugin wrote at start. If either text is not in that file,
        // replace leaves it unchanged and the assertions below fail.
        Files.writeString(config, Files.readString(config).replace("Configuration reloaded!", "Read again!")
                .replace("slot: 5", "slot: 6"));
        // A line without a player name is sent from the console.
        String out = lines("nekoparkour reload", "Steve move 0.5 64 5.5", "Steve inv");
        assertHas(out, "[CONSOLE] message: [NekoParkour] Read again!", "[Steve] inv: 6 BARRIER Leave");
        // The old slot-5 barrier must be gone, so the reload replaced the hotbar item rather than
        // adding a second one.
        assertFalse(out.contains("inv: 5 BARRIER"), out);
    }

    @Test
    void testJoinsANamedParkourAndTest2LeavesItForAdminsInTheGameOnly() throws Exception {
        // The senders are the console, Alex without op, and Steve. Steve calls test2 outside a
        // run, names an unknown parkour, joins "jump" twice, then calls test2 while in the run.
        String out = run(jump("join Alex", "Steve give 1 DIAMOND", "nekoparkour test jump",
                "Alex /nekoparkour test jump", "Steve /nekoparkour test2", "Steve /nekoparkour test nope",
                "Steve /nekoparkour test jump", "Steve /nekoparkour test jump", "Steve /nekoparkour test2",
                "Steve inv"));
        assertHas(out, "[Alex] message: [NekoParkour] You do not have permission to use this command",
                "[Steve] message: [NekoParkour] This parkour doesn't exist!", "[Steve] inv: 1 DIAMOND");
        // The second "test jump", made while already running, must not start the run again.
        assertEquals(1, count(out, "Starting parkour!"), out);
        // None of these senders or states may produce a "[server] error" line.
        assertFalse(out.contains("[server] error"), out);
    }

    @Test
    void flagIsWrittenAndInForceAtOnce() throws Exception {
        // With a missing flag and value, the usage names the parkour. Steve then starts, sets
        // teleport to deny and tries a tp with no reload in between.
        String out = run(jump("Steve /nekoparkour flag jump", "Steve move 0.5 64 5.5",
                "Steve /nekoparkour flag jump teleport deny", "Steve tp 3 64 3"));
        assertHas(out, "[Steve] message: [NekoParkour] /nekoparkour flag jump <flag> <Allow/Deny/None>",
                "[Steve] message: [NekoParkour] Flag teleport set on 'jump' to deny", "[Steve] cancelled: tp");
        // Flags are nested under the parkour's key in the file.
        assertHas(file("parkours.yml"), "flags:\n      teleport: deny");
    }

    @Test
    void flagNamesAreExactAndValuesTakeAnyCase() throws Exception {
        // "PVP" is not accepted, so the known names are listed. "maybe" is not a value. "DeNy" is
        // accepted and echoed exactly as typed.
        String out = run(jump("Steve /nekoparkour flag jump PVP deny", "Steve /nekoparkour flag jump pvp maybe",
                "Steve /nekoparkour flag nope pvp deny", "Steve /nekoparkour flag jump pvp DeNy"));
        assertHas(out, "[Steve] message: teleport, pvp",
                "[Steve] message: [NekoParkour] /nekoparkour flag jump pvp <Allow/Deny/None>",
                "[Steve] message: [NekoParkour] This parkour doesn't exist!",
                "[Steve] message: [NekoParkour] Flag pvp set on 'jump' to DeNy");
    }

    @Test
    void tabCompletesSubCommandsParkoursFlagsAndValuesByPermission() throws Exception {
        // "re" should give remove and reload, "remove j" the parkour names, and "flag jump p" and
        // "pvp d" a flag and a value. Alex, without op, gets an empty list.
        String out = run(jump("join Alex", "Steve tab /nekoparkour re", "Steve tab /nekoparkour remove j",
                "Steve tab /nekoparkour flag jump p", "Steve tab /nekoparkour flag jump pvp d",
                "Alex tab /nekoparkour "));
        // Each expected list ends with "\n", so it must be the whole completion line and an extra
        // entry fails.
        assertHas(out, "[Steve] tab: remove, reload\n", "[Steve] tab: jump\n", "[Steve] tab: pvp\n",
                "[Steve] tab: deny\n", "[Alex] tab: \n");
    }
}
