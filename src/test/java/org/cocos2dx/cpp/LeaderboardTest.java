/*
 * Exercises AppActivity's leaderboard, team and team-chat calls against Firestore documents under
 * FBLeaderBoard/LeaderBoard, checking both the stored data and the calls the game receives. Each
 * test resets the Firestore instance and the two static listener flags, then launches the app with
 * France stored as the country. The helpers build document references: LBData for users, LBTeam
 * for teams, and LBChat/<team>/messages for chat. They also read a document's fields through
 * get().getResult() and build field maps from key-value pairs. Writes finish in the background, so
 * assertions poll with AppLauncher.waitFor or received.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * A row of five nulls, the shape the removal test expects for a removed entry's keys and
     * values.
     */
    private static final String NO_CELLS = "[null, null, null, null, null]";

    private AppActivity activity;

    @Before
    public void launch() {
        FirebaseFirestore.reset();
        // These flags are static and would carry over from an earlier test's listeners.
        AppActivity.isLBUserDataFirstTimeFromListener = false;
        AppActivity.isLBTeamDataFirstTimeFromListener = false;
        activity = AppLauncher.launch("France");
    }

    private static DocumentReference lb(String collection, String id) {
        return FirebaseFirestore.getInstance().collection("FBLeaderBoard").document("LeaderBoard")
                .collection(collection).document(id);
    }

    private static DocumentReference chat(String team, String message) {
        return lb("LBChat", team).collection("messages").document(message);
    }

    private static Map<String, Object> data(DocumentReference ref) {
        // getData() is null for a document that does not exist, which the deletion checks rely on.
        return ref.get().getResult().getData();
    }

    private static Map<String, Object> fields(String... keysAndValues) {
        // Arguments must alternate key and value; an odd count throws
        // ArrayIndexOutOfBoundsException. Map equality ignores order, so the insertion order kept
        // here only affects printing.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static boolean calledTimes(String name, int times) throws InterruptedException {
        // Requires at least the given number of calls, so an extra call does not fail the wait.
        // Returns false after the 10 s limit.
        return AppLauncher.waitFor(() -> AppLauncher.callsOf(name).size() >= times);
    }

    @Test
    public void scoresAndUserUpdatesMergeAndReadBack() throws Exception {
        AppActivity.LBSubmitScore("score", "u1", new String[]{"score"}, new String[]{"10"});
        assertEquals(List.of("LBDataUpdateSuccessCB()"), AppLauncher.received("LBDataUpdateSuccessCB"));
        AppActivity.LBUpdateUser("u1", new String[]{"name"}, new String[]{"Ann"});
        AppActivity.LBUpdateUser("u2", new String[]{"score"}, new String[]{"5"});
        // Both updates are awaited: u1 must hold two fields, which shows the update merged rather
        // than replaced, and u2 must exist.
        assertTrue(AppLauncher.waitFor(() -> data(lb("LBData", "u1")).size() == 2 && data(lb("LBData", "u2")) != null));
        assertEquals(fields("score", "10", "name", "Ann"), data(lb("LBData", "u1")));

        AppActivity.readLeaderboard();
        // Rows are padded with null to the widest entry, so u2's single field gets a null beside
        // it.
        assertEquals(List.of("LBUserDetails([u1, u2], [[score, name], [score, null]], [[10, Ann], [5, null]])"),
                AppLauncher.received("LBUserDetails"));
    }

    @Test
    public void teamsMergeAndReadBackThenStartBothListeners() throws Exception {
        AppActivity.readLeaderboardTeam();
        // An empty team collection is expected to give one null cell per array and to register no
        // team listener.
        assertEquals(List.of("LBTeamDetails([], [[null]], [[null]])"), AppLauncher.received("LBTeamDetails"));
        assertNull(activity.regTeamListener);

        AppActivity.LBSubmitTeam("team", "t1", new String[]{"m1"}, new String[]{"Ann"});
        assertTrue(calledTimes("LBDataUpdateSuccessCB", 1));
        AppActivity.LBUpdateTeam("t1", new String[]{"m2"}, new String[]{"Bob"});
        assertTrue(calledTimes("LBDataUpdateSuccessCB", 2));
        // LBUpdateTeam merges into t1, so m1 from the submit stays beside m2.
        assertEquals(fields("m1", "Ann", "m2", "Bob"), data(lb("LBTeam", "t1")));

        AppActivity.readLeaderboardTeam();
        assertTrue(calledTimes("LBTeamDetails", 2));
        // get(1) is the second read, the one after the empty read above.
        assertEquals("LBTeamDetails([t1], [[m1, m2]], [[Ann, Bob]])", AppLauncher.callsOf("LBTeamDetails").get(1));
        // The non-empty read is expected to start both listeners in the background.
        assertTrue(AppLauncher.waitFor(() -> activity.regUserListener != null && activity.regTeamListener != null));
    }

    @Test
    public void removingAMemberAndATeamDeletesThemAndReportsSuccess() throws Exception {
        // Seeded through Firestore directly, bypassing AppActivity.
        lb("LBTeam", "t1").set(fields("m1", "Ann", "m2", "Bob"));

        AppActivity.LBRemoveMemberFromTeam("t1", "m1");
        assertTrue(calledTimes("LBDataUpdateSuccessCB", 1));
        assertEquals(fields("m2", "Bob"), data(lb("LBTeam", "t1")));

        AppActivity.LBRemoveTeam("t1");
        assertTrue(calledTimes("LBDataUpdateSuccessCB", 2));
        // null means the whole document is gone, not just emptied.
        assertNull(data(lb("LBTeam", "t1")));
    }

    @Test
    public void listenersGiveStoredDataThenUpdatesAndRemovals() throws Exception {
        lb("LBData", "u1").set(fields("score", "10"));
        lb("LBTeam", "t1").set(fields("m1", "Ann"));

        AppActivity.LBSetBothListner();
        // Each listener first delivers the stored data as a Details call.
        assertEquals(List.of("LBUserDetails([u1], [[score]], [[10]])"), AppLauncher.received("LBUserDetails"));
        assertEquals(List.of("LBTeamDetails([t1], [[m1]], [[Ann]])"), AppLauncher.received("LBTeamDetails"));

        AppActivity.LBUpdateUser("u1", new String[]{"score"}, new String[]{"30"});
        // Later changes arrive as UpdateDetails calls that hold only the changed document.
        assertEquals(List.of("LBUserUpdateDetails([u1], [[score]], [[30]])"), AppLauncher.received("LBUserUpdateDetails"));
        AppActivity.LBUpdateTeam("t2", new String[]{"m3"}, new String[]{"Cid"});
        assertEquals(List.of("LBTeamUpdateDetails([t2], [[m3]], [[Cid]])"), AppLauncher.received("LBTeamUpdateDetails"));
        AppActivity.LBRemoveTeam("t1");
        // A removal is expected to report two rows, t1 and a null id, each with five-null key and
        // value rows.
        String noCells = "[" + NO_CELLS + ", " + NO_CELLS + "]";
        assertEquals(List.of("LBTeamRemoveDetails([t1, null], " + noCells + ", " + noCells + ")"),
                AppLauncher.received("LBTeamRemoveDetails"));
    }

    @Test
    public void chatMessagesAreSentAndTheirKeysChangedAndDropped() throws Exception {
        AppActivity.LBStartTeamChatListner("t1");
        assertTrue(AppLauncher.waitFor(() -> activity.regChatListener != null));

        AppActivity.LBChatSendMsg("t1", "c1", new String[]{"msg"}, new String[]{"Hi (t2)"});
        List<String> updates = AppLauncher.received("LBChatUpdateDetails");
        // The message key is generated, so it is read back from the stored document and expected
        // to be all digits.
        String time = data(chat("t1", "c1")).keySet().iterator().next();
        assertTrue(time.matches("\\d+"));
        assertEquals(List.of("LBChatUpdateDetails([c1], [[" + time + "]], [[Hi (t2)]])"), updates);

        // Changing the generated key's value and adding "seen" both land in c1, giving two fields.
        AppActivity.LBChatUpdateKey("t1", "c1", new String[]{time, "seen"}, new String[]{"Bye (t2)", "1"});
        assertTrue(AppLauncher.waitFor(() -> data(chat("t1", "c1")).size() == 2));
        assertEquals(fields(time, "Bye (t2)", "seen", "1"), data(chat("t1", "c1")));

        AppActivity.LBChatRemoveKey("t1", "c1", new String[]{"seen"});
        assertTrue(AppLauncher.waitFor(() -> data(chat("t1", "c1")).size() == 1));
        assertEquals(fields(time, "Bye (t2)"), data(chat("t1", "c1")));
    }

    @Test
    public void chatReadsGiveAllMessagesAndTheTeamsHeartRequests() throws Exception {
        chat("t1", "c1").set(fields("100", "Heart (t2)", "101", "hello"));
        chat("t1", "c2").set(fields("102", "Heart (t3)"));
        chat("t2", "c3").set(fields("103", "Gift (t2)"));

        AppActivity.LBChatReadAllMsg("t1");
        // Reads only t1's messages, so c3 in t2 is left out.
        assertEquals(List.of("LBChatDetails([c1, c2], [[100, 101], [102, null]], [[Heart (t2), hello], [Heart (t3), null]])"),
                AppLauncher.received("LBChatDetails"));

        // For t2, the heart-request read is expected to collect messages from every team whose
        // text names t2, here c1 and c3. Only the matching field is reported, so c1's "hello"
        // becomes null, and c2, which names t3, is left out.
        AppActivity.LBChatReadAllHeartReqest("t2");
        assertEquals(List.of("LBChatReadAllHeartReqest([c1, c3], [[100, null], [103, null]], [[Heart (t2), null], [Gift (t2), null]])"),
                AppLauncher.received("LBChatReadAllHeartReqest"));
    }

    @Test
    public void teamChatIsRemovedByMessageOrWholeAndMovedToAnotherTeam() throws Exception {
        chat("t1", "c1").set(fields("100", "a"));
        chat("t1", "c2").set(fields("101", "b"));
        chat("t2", "c3").set(fields("102", "c"));
        chat("t2", "c4").set(fields("103", "d"));

        // Listed ids remove just those messages, so c2 stays.
        AppActivity.LBRemoveTeamChat("t1", new String[]{"c1"});
        assertTrue(AppLauncher.waitFor(() -> data(chat("t1", "c1")) == null));
        assertEquals(fields("101", "b"), data(chat("t1", "c2")));

        // An empty id list removes every message of the team.
        AppActivity.LBRemoveTeamChat("t2", new String[0]);
        assertTrue(AppLauncher.waitFor(() -> data(chat("t2", "c3")) == null && data(chat("t2", "c4")) == null));

        // The copy moves the chat: c2 appears under t4 and is gone from t1.
        AppActivity.LBCopyTeamChatDoc("t1", "t4");
        assertTrue(AppLauncher.waitFor(() -> data(chat("t4", "c2")) != null));
        assertEquals(fields("101", "b"), data(chat("t4", "c2")));
        assertNull(data(chat("t1", "c2")));
    }

    @Test
    public void emptyTeamIdsAndAMissingMessageChangeNothing() throws Exception {
        lb("LBTeam", "t1").set(fields("m1", "Ann"));
        chat("t1", "c1").set(fields("100", "Hi"));

        // Empty team ids, and a key update on the missing message c9, are expected to write
        // nothing and report neither success nor failure.
        AppActivity.LBRemoveMemberFromTeam("", "m1");
        AppActivity.LBRemoveTeam("");
        AppActivity.LBRemoveTeamChat("", new String[0]);
        AppActivity.LBChatSendMsg("", "c2", new String[]{"msg"}, new String[]{"x"});
        AppActivity.LBChatUpdateKey("t1", "c9", new String[]{"100"}, new String[]{"x"});
        // This valid update comes last, so waiting for its success call also gives the earlier
        // calls time to act.
        AppActivity.LBUpdateTeam("t1", new String[]{"m2"}, new String[]{"Bob"});
        assertTrue(calledTimes("LBDataUpdateSuccessCB", 1));

        assertEquals(List.of("LBDataUpdateSuccessCB()"), AppLauncher.callsOf("LBDataUpdateSuccessCB"));
        assertEquals(List.of(), AppLauncher.callsOf("LBDataUpdateFailCB"));
        assertEquals(fields("m1", "Ann", "m2", "Bob"), data(lb("LBTeam", "t1")));
        assertEquals(fields("100", "Hi"), data(chat("t1", "c1")));
        // The key update on c9 does not create that document.
        assertNull(data(chat("t1", "c9")));
    }
}
