/*
 * Runs end-to-end scenarios of the hunt plugin. Each test builds a script of console lines, play
 * feeds it through a StubServer rooted in the JUnit temporary directory, and the assertions search
 * the captured standard output. round puts the shared setup that starts a round in front of a
 * test's lines. config writes config.yml before a run so the plugin reads edited options. Expected
 * strings must match the output exactly, including the newlines inside multi-line messages.
 */
package com.alvovex.thehunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.StubServer;

/** Each test loads Main through plugin.yml into a fresh stand-in server and plays console lines. */
class MainTest {
    /**
     * Bob is made escapee and a border is set before the start because start refuses without
     * either; after it, Alice and Carol are the hunters.
     */
    static final String[] ROUND = {"join Alice", "join Bob", "join Carol", "Alice /escapee set Bob", "Alice /hunt border 1000", "Alice /hunt start"};
    static final String CONFIG = "plugins/TheHunt/config.yml";
    static final String WON = "The hunters have won! Congratulations!";

    /**
     * JUnit gives each test its own directory, but every play call in one test reuses it, so a
     * config.yml saved by one run is read by the next.
     */
    @TempDir
    File dir;

    /**
     * The server and System.out share one autoflushing buffer, so all printed text lands in order;
     * finally restores the console even if the server throws.
     */
    String play(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true);
        PrintStream console = System.out;
        System.setOut(out);
        try {
            StubServer server = new StubServer(dir, out);
            server.load(getClass().getClassLoader());
            // Each script entry becomes one line for the reader, so an entry must not contain a
            // newline itself.
            server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(console);
        }
        return bytes.toString();
    }

    String round(String... lines) throws Exception {
        return play(Stream.concat(Stream.of(ROUND), Stream.of(lines)).toArray(String[]::new));
    }

    /**
     * Overwrites the whole file with one "key: value" line per option, and omitted keys fall back
     * to the plugin's defaults. Directories are created because this can run before the plugin has
     * ever written them.
     */
    void config(String... options) throws Exception {
        Path file = dir.toPath().resolve(CONFIG);
        Files.createDirectories(file.getParent());
        Files.writeString(file, String.join("\n", options));
    }

    /**
     * Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "a[x]b[x]"
     * split on "[x]" gives "a", "b", "", and 3 - 1 = 2, where the default limit would give 1.
     * Pattern.quote keeps [ literal.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void loadWritesEveryOptionAndReadsEditedValuesAfterRestart() throws Exception {
        String out = play("join Alice", "Alice /hunt");
        assertTrue(out.contains("[The Hunt] Plugin Loaded!") && out.contains("[Alice] /hunt start"));
        String saved = Files.readString(dir.toPath().resolve(CONFIG));
        for (String option : new String[] {"timeSetDayAtStart: true", "clearInventoriesAtStart: true", "gracePeriod: true", "borderRequiredToStart: true",
            "gracePeriodDurationInSeconds: 180", "gameDurationInSeconds: 1800", "timeBetweenLocationRevealsInSeconds: 180",
            "offlineModeDurationInTicks: 3600", "hunterSpeedEffectLevel: 1"}) {
            assertTrue(saved.contains(option), option);
        }
        assertTrue(new File(dir, "plugins/bStats/config.yml").isFile());
        // With 1 second of grace, waiting 3 seconds after the start must show the release, which
        // proves the edited file was read on the second load.
        config(saved.replace("gracePeriodDurationInSeconds: 180", "gracePeriodDurationInSeconds: 1"));
        assertTrue(round("wait 3").contains("The hunters have been released!"));
    }

    @Test
    void escapeeIsSetClearedAndRefusedWithUsage() throws Exception {
        String out = play("join Alice", "join Bob", "Alice /escapee", "Alice /escapee set", "Alice /escapee set Nobody", "/escapee set Bob",
                "Alice /escapee set Bob", "Alice /escapee clear", "Alice /escapee set Bob", "Alice /hunt border 1000", "Alice /hunt start", "Alice /escapee clear");
        assertEquals(3, count(out, "[Alice] /escapee set PLAYER\n/escapee clear"));
        assertTrue(out.contains("[The Hunt] This command is not executable from the console!"));
        assertEquals(2, count(out, "[Bob] [The Hunt] Bob is now the escapee!"));
        assertEquals(1, count(out, "[all] [The Hunt] No one is now the escapee!"));
        assertTrue(out.contains("[Alice] This command is not available during a hunt!"));
    }

    @Test
    void borderCentresOnTheSender() throws Exception {
        // Alice stands at x 10, z -20, so the border is centred there. The size-less and
        // non-numeric forms each print the usage, hence two copies.
        String out = play("join Alice", "Alice move 10 64 -20", "Alice /hunt border 1000", "Alice /hunt border", "Alice /hunt border wide", "look Alice");
        assertTrue(out.contains("[all] [The Hunt] The border is now 1000x1000!"));
        assertTrue(out.contains("border 10.0 -20.0 1000.0"));
        assertEquals(2, count(out, "[Alice] /hunt start"));
    }

    @Test
    void startNeedsEscapeeAndBorderThenHandsOutItemsAndHoldsHuntersInGrace() throws Exception {
        // Start fails without an escapee, then without a border, then succeeds. During grace only
        // Alice's move is cancelled, and after 180 seconds her compass points at Bob's 7, 64, 7.
        String out = play("join Alice", "join Bob", "Alice /hunt start", "Alice /escapee set Bob", "Alice /hunt start", "Alice /hunt border 1000",
                "give Alice GRASS_BLOCK", "Alice /hunt start", "wait 1", "look Alice", "look Bob", "Alice move 5 64 5", "Bob move 7 64 7", "wait 180", "look Alice");
        assertTrue(out.contains("[Alice] You haven't chosen who the escapee's going to be!"));
        assertTrue(out.contains("[Alice] You haven't set a border within the maximum size of 10000!"));
        assertTrue(out.contains("[all] [The Hunt] The game is starting!"));
        assertTrue(out.contains("Alice 0.5 64.0 0.5 0.0 0.0 level 0 exp 0.0 invisible false swimming false compass none BLINDNESS:255:"));
        assertTrue(out.contains("7=COMPASS \"Last Location Direction\" 8=ITEM_FRAME \"View Last Location\" time 1000"));
        assertFalse(out.contains("GRASS_BLOCK"));
        assertTrue(out.contains("compass none 8=RED_STAINED_GLASS_PANE \"OFFLINE MODE\""));
        assertEquals(1, count(out, "cancelled"));
        assertTrue(out.contains("[all] [The Hunt] The hunters have been released!"));
        assertTrue(out.contains("compass 7.0 64.0 7.0"));
    }

    @Test
    void huntersGetSpeedAndRevealsMoveTheirCompasses() throws Exception {
        // Grace is over by 185 seconds, which points the compasses at Bob's start spot. The reveal
        // due 180 seconds after that, at 360, moves Alice's compass to his new 30, 64, 40.
        String out = round("Carol swim", "wait 185", "look Bob", "look Carol", "Bob move 30 64 40", "wait 180", "look Alice");
        assertTrue(out.contains("Bob 0.5 64.0 0.5 0.0 0.0 level 0 exp 0.0 invisible false swimming false compass none 8="));
        assertTrue(out.contains("swimming true compass 0.5 64.0 0.5 SPEED:1:30 DOLPHINS_GRACE:1:30 7="));
        assertTrue(out.contains("[all] LOCATION\nThe hunters have received a new location!"));
        assertTrue(out.contains("[Bob] sound BLOCK_NOTE_BLOCK_CHIME"));
        assertTrue(out.contains("level 1 exp 0.0 invisible false swimming false compass 30.0 64.0 40.0 SPEED:1:"));
        // An escapee who has left is neither located at the release nor revealed.
        out = round("quit Bob", "wait 365", "look Alice");
        assertFalse(out.contains("Exception") || out.contains("LOCATION\n"));
        assertTrue(out.contains("The hunters have been released!") && out.contains("level 0 exp 0.0 invisible false swimming false compass none SPEED:1:"));
    }

    @Test
    void viewLastLocationTogglesOneHunterAtATime() throws Exception {
        // Slot 8 lifts Alice invisibly above Bob, and her move there is the only cancellation. Her
        // instant second click is too quick, and the click after 2 seconds returns her. Her third
        // view ends when Carol's hit ends the round.
        String out = round("Bob move 10 64 20", "wait 185", "Alice leftclick 8", "Alice rightclick 8", "look Alice", "Alice move 1 64 1",
                "Carol rightclick 8", "Alice rightclick 8", "wait 2", "Alice rightclick 8", "look Alice",
                "wait 2", "Alice rightclick 8", "Carol hit Bob", "Alice move 3 64 3", "look Alice");
        assertTrue(out.contains("Alice 10.0 113.0 20.0 90.0 90.0 level 0 exp 0.0 invisible true"));
        assertEquals(1, count(out, "cancelled"));
        assertTrue(out.contains("[Carol] Someone else is currently viewing the location!"));
        assertEquals(1, count(out, "[Alice] You're trying to switch too quickly!"));
        assertTrue(out.contains("Alice 0.5 64.0 0.5 0.0 0.0 level 0 exp 0.0 invisible false"));
        // A round that ends during a view sends the viewer back, visible and free to move.
        assertTrue(out.contains("Alice 3.0 64.0 3.0 0.0 0.0 level 0 exp 0.0 invisible false"));
    }

    @Test
    void offlineModeSkipsRevealsOncePerRound() throws Exception {
        // Bob's second click does not activate Offline Mode again. The reveal due at 360 seconds
        // falls inside the 3600-tick mode, so Alice stays at level 0.
        String out = round("wait 185", "Bob rightclick 8", "Bob rightclick 8", "wait 180", "look Alice", "wait 5", "wait 170");
        assertEquals(1, count(out, "[all] OFFLINE MODE has been activated!"));
        assertTrue(out.contains("level 0"));
        assertTrue(out.contains("[all] ONLINE\nThe location data system is back online!"));
        // The skipped reveal is not made up when Offline Mode ends.
        assertFalse(out.contains("LOCATION\n"));
    }

    @Test
    void roundsEndByClockHitDeathOrStopAndTheEscapeeStaysChosen() throws Exception {
        // 2000 seconds pass grace 180 plus game 1800 = 1980, so the escapee wins. Then Alice
        // hitting Bob, Bob dying and a stop end three more rounds, and the fifth start needs no
        // new escapee.
        String out = round("wait 2000", "Alice /hunt start", "look Alice", "wait 185", "Carol hit Alice", "Alice hit Bob",
                "Alice /hunt start", "Bob die", "Alice /hunt start", "Alice /hunt stop", "Alice /hunt start");
        assertEquals(1, count(out, "[all] WINNER\nThe escapee has won! Congratulations!"));
        assertTrue(out.contains("Alice 0.5 64.0 0.5 0.0 0.0 level 0 exp 0.0"));
        assertEquals(2, count(out, WON));
        assertTrue(out.contains("[all] [The Hunt] The game was forcefully ended by Alice!"));
        assertEquals(5, count(out, "The game is starting!"));
    }

    @Test
    void helpListsUsageAndTopics() throws Exception {
        String out = play("join Alice", "Alice /hunt", "Alice /hunt help", "Alice /hunt help offlinemode", "Alice /hunt help border",
                "Alice /hunt help items", "Alice /hunt help game", "Alice /hunt help graceperiod", "Alice /hunt help nope");
        assertTrue(out.contains("[Alice] /hunt start\n/hunt stop\n/hunt border SIZE\n/hunt help\n"));
        assertEquals(2, count(out, "[Alice] /hunt help offlinemode\n/hunt help border\n/hunt help items\n/hunt help game\n/hunt help graceperiod\n"));
        for (String topic : new String[] {"[Alice] OFFLINE MODE\n", "[Alice] BORDER\n", "[Alice] Last Location Direction\n", "[Alice] HOW TO PLAY\n", "[Alice] GRACE PERIOD\n"}) {
            assertTrue(out.contains(topic), topic);
        }
    }

    @Test
    void roundRulesHoldOnlyDuringARound() throws Exception {
        // Before any round the same actions are neither cancelled nor changed; within a round four
        // are cancelled and the experience is zeroed.
        String out = play("join Alice", "give Alice RED_STAINED_GLASS_PANE", "give Alice ITEM_FRAME", "Alice place 0", "Alice place 1", "Alice portal", "Alice xp 5");
        assertFalse(out.contains("cancelled"));
        assertTrue(out.contains("[Alice] xp 5"));
        out = round("give Alice GRASS_BLOCK", "Alice drop 0", "Alice drop 8", "Alice place 8", "Bob place 8", "Alice portal", "Alice xp 5", "look Alice");
        assertEquals(4, count(out, "cancelled"));
        assertEquals(1, count(out, "[Alice] WARNING\nDon't place any of your items!"));
        assertEquals(1, count(out, "[Bob] WARNING\n"));
        assertTrue(out.contains("[Alice] xp 0"));
        assertTrue(out.contains("7=COMPASS \"Last Location Direction\" 8=ITEM_FRAME"));
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        // endsWith proves nothing follows the disable message, so the later /hunt printed nothing.
        String out = play("join Alice", "stop", "Alice /hunt");
        assertTrue(out.endsWith("[The Hunt] Disabling the plugin!\n"));
        assertFalse(out.contains("/hunt start"));
    }

    @Test
    void editedTimesAndSpeedLevelAreUsed() throws Exception {
        // The 2-second grace ends within the first 4 seconds of waiting, and 14 seconds pass the 2
        // + 10 = 12 at which the game runs out.
        config("gracePeriodDurationInSeconds: 2", "gameDurationInSeconds: 10", "hunterSpeedEffectLevel: 3");
        String out = round("wait 4", "look Alice", "wait 10");
        assertTrue(out.contains("SPEED:3:"));
        assertTrue(out.contains("The escapee has won!"));
    }

    @Test
    void graceAndBorderCanBeSwitchedOff() throws Exception {
        // Start then needs only an escapee, and one second in, Alice can move and has speed.
        config("gracePeriod: false", "borderRequiredToStart: false");
        String out = play("join Alice", "join Bob", "Alice /escapee set Bob", "Alice /hunt start", "wait 1", "Alice move 5 64 5", "look Alice");
        assertTrue(out.contains("The game is starting!"));
        assertTrue(out.contains("Alice 5.0 64.0 5.0 0.0 0.0 level 0 exp 0.0 invisible false swimming false compass none SPEED:1:"));
    }
}
