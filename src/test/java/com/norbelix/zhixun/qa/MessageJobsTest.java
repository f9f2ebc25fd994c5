/*
 * Robolectric tests of the message screens, run against the shared test server that the Steps
 * helpers call over HTTP. Each test first uses messagesFor to log in a fresh member and have
 * member 1002 act on that member's content, which gives known unread counts. It then opens
 * MessageHomeActivity and walks into the Q&A and news message lists. The open helper taps a row,
 * builds the screen that was started, waits for row 0 to show the expected text, and then polls
 * until the tapped row's badge on the calling screen reads 0. The badges helper waits on several
 * badge counts at once by polling QBadgeView numbers, so asynchronous replies are tolerated.
 */
package com.norbelix.zhixun.qa;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.app.AppStatusTracker;
import com.norbelix.zhixun.ui.activity.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.norbelix.zhixun.qa.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Message jobs: message home, Q&A messages and news messages with their unread badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Runs once before the class's tests, so the server object is created before any Steps call
     * asks it for an SMS code.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.server();
    }

    /**
     * After each test the saved user is set to null, so the next test starts logged out whatever
     * this one did.
     */
    @After
    public void logOut() {
        logout();
    }

    /**
     * Logs in a new member with one question, one answer and one article comment, on which member
     * 1002 then acts once of each kind. Returns the member's id, question id and answer id.
     */
    private static String[] messagesFor(String phone) throws Exception {
        // A new phone number gives a new member, so the counts below start from zero for each test
        // that uses its own phone.
        String me = login(phone);
        // From here the member gets one answer, one comment, one follow and one praise on Q&A,
        // which makes 4 Q&A messages; the news side gets one reply, one praise and one follower, 1
        // of each.
        String myQ = post("api/qa/savequestion", "questionId", "memberId", me, "questionTitle", "我的问题：怎么选平台");
        // The member needs someone else's question to answer, because the member's own answer is
        // the target of 1002's comment and praise below.
        String otherQ = post("api/qa/savequestion", "questionId", "memberId", "1002", "questionTitle", "别人的问题");
        String myA = post("api/qa/saveanswer", "answerId", "memberId", me, "questionId", otherQ, "answerContent", "我的回答");
        // A null idField means the reply's data is not read; only the 200 code is checked inside
        // post.
        post("api/qa/saveanswer", null, "memberId", "1002", "questionId", myQ, "answerContent", "看备案和存管");
        post("api/qa/saveqacomment", null, "memberId", "1002", "answerId", myA, "qaCommentContent", "说得好");
        post("api/qa/clickattention", null, "memberId", "1002", "questionId", myQ);
        // The Object value 1 reaches the body as the string "1", through String.valueOf in post.
        post("api/qa/qapraise", null, "fromMemberId", "1002", "targetId", myA, "type", 1);
        String c = post("api/comment/savecomment", "commentId", "memberId", me, "articleId", "11", "commentContent", "我的评论");
        post("api/comment/saverevert", null, "memberId", "1002", "commentId", c, "revertContent", "回复你");
        post("api/consultion/praise", null, "fromMemberId", "1002", "targetId", c);
        post("api/memberattention/clickattention", null, "fromMemberId", "1002", "toMemberId", me);
        // Order is fixed: [0] member id, [1] own question id, [2] own answer id; the second test
        // indexes into it.
        return new String[]{me, myQ, myA};
    }

    /**
     * Every news-side list (replies, praises, followers) opens this one screen class.
     */
    private static final Class<InfoMationMessageDetailsActivity> NEWS = InfoMationMessageDetailsActivity.class;

    /**
     * Takes the arguments as pairs (view id, expected count), so the array must have even length.
     * For example, (A, 4, B, 1) passes only once badge(A) is 4 and badge(B) is 1 together.
     */
    private static void badges(Activity a, int... idAndCount) throws Exception {
        TestServer.waitFor(() -> {
            // Returns false at the first mismatch, so waitFor keeps polling until every pair
            // matches in the same pass.
            for (int i = 0; i < idAndCount.length; i += 2) if (badge(a.findViewById(idAndCount[i])) != idAndCount[i + 1]) return false;
            return true;
        });
    }

    /**
     * Taps a message row, then waits for the list it opens to show the given sentence in row 0 and
     * for the row's badge to go (a badge is cleared by the type tapped last when the reply comes).
     */
    private static RecyclerView open(Activity from, int rowId, int badgeId, Class<? extends Activity> type, int id, String says)
            throws Exception {
        from.findViewById(rowId).performClick();
        // next asserts that the started screen is of the given type before building it.
        RecyclerView list = next(from, type).findViewById(R.id.message_rv);
        waitRow(list, 0, id, says);
        // The badge is read on the calling screen, not on the list, so this checks that opening a
        // list clears its own count on the screen it came from.
        badges(from, badgeId, 0);
        return list;
    }

    /** Taps row 0 of a message list and returns the extra the screen it opens was given. */
    private static String opened(RecyclerView list, Class<? extends Activity> type, String extra) {
        row(list, 0).performClick();
        // The list's context is cast to the Activity that hosts it, so next can read that
        // activity's last started intent.
        return next((Activity) list.getContext(), type).getIntent().getStringExtra(extra);
    }

    @Test
    public void openingAMessageListShowsItAndClearsItsBadge() throws Exception {
        messagesFor("13970000011");
        // Opens the member tab and waits until the message entry exists before tapping it.
        MainActivity main = main(R.id.rb_main_userinfo, R.id.ll_my_message);
        main.findViewById(R.id.ll_my_message).performClick();
        // Keeping the controller, instead of only the activity, lets the test stop and later
        // restart this screen to make it reload its counts.
        ActivityController<MessageHomeActivity> home =
                Robolectric.buildActivity(MessageHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessageHomeActivity mh = home.get();
        // These are the counts messagesFor produces: 4 Q&A messages, and one reply, one praise and
        // one follower.
        badges(mh, R.id.ll_message_qa_count, 4, R.id.ll_message_revert_count, 1,
                R.id.ll_message_praise_count, 1, R.id.ll_message_follow_count, 1);

        RecyclerView list = open(mh, R.id.rl_message_revert, R.id.ll_message_revert_count, NEWS, R.id.tv_revert_content, "回复你");
        assertEquals("财经观察回复了你", text(row(list, 0), R.id.tv_revert_name));
        assertEquals("我的评论", text(row(list, 0), R.id.tv_comment_content));
        // Opening the replies list clears only its own badge; the praise badge stays at 1.
        badges(mh, R.id.ll_message_revert_count, 0, R.id.ll_message_praise_count, 1);

        mh.findViewById(R.id.rl_message_qa).performClick();
        // The home screen is stopped as if the Q&A screen covered it, so that the restart below
        // runs its lifecycle again.
        home.pause().stop();
        QAMessageHomeActivity qa = next(mh, QAMessageHomeActivity.class);
        // The four Q&A kinds at 1 each add up to the 4 shown on the home screen.
        badges(qa, R.id.ll_answer_count, 1, R.id.ll_comment_count, 1, R.id.ll_follow_count, 1, R.id.ll_praise_count, 1);
        list = open(qa, R.id.rl_answer, R.id.ll_answer_count, QAMessageDetailsActivity.class, R.id.tv_revert_content, "看备案和存管");
        assertEquals("财经观察回答了你", text(row(list, 0), R.id.tv_revert_name));
        assertEquals("我的问题：怎么选平台", text(row(list, 0), R.id.tv_comment_content));
        badges(qa, R.id.ll_answer_count, 0, R.id.ll_comment_count, 1);

        home.restart().start().resume(); // back on the message home, its counts load again
        // After the answers list was read, the Q&A total drops from 4 to 3 and replies stay at 0;
        // the follower count is untouched.
        badges(mh, R.id.ll_message_qa_count, 3, R.id.ll_message_revert_count, 0, R.id.ll_message_follow_count, 1);
    }

    @Test
    public void eachMessageListShowsItsKindAndOpensItsItem() throws Exception {
        // ids[1] is the member's question and ids[2] the member's answer, both compared below with
        // the extras of the screens that are opened.
        String[] ids = messagesFor("13970000012");
        // Set the same way Steps.main sets it before building a screen directly, without going
        // through the main screen.
        AppStatusTracker.getInstance().setAppStatus(1);
        MessageHomeActivity mh = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
        badges(mh, R.id.ll_message_qa_count, 4, R.id.ll_message_praise_count, 1, R.id.ll_message_follow_count, 1);
        mh.findViewById(R.id.rl_message_qa).performClick();
        QAMessageHomeActivity qa = next(mh, QAMessageHomeActivity.class);
        Class<QAMessageDetailsActivity> details = QAMessageDetailsActivity.class;
        // An answer message opens the question that was answered, so the extra must be the
        // member's own question id.
        RecyclerView list = open(qa, R.id.rl_answer, R.id.ll_answer_count, details, R.id.tv_revert_name, "财经观察回答了你");
        assertEquals(ids[1], opened(list, QuestionDetailsActivity.class, "questionId"));
        // A comment message opens the answer that was commented on, checked against ids[2] two
        // lines below.
        list = open(qa, R.id.rl_comment, R.id.ll_comment_count, details, R.id.tv_revert_name, "财经观察评论了你");
        assertEquals("说得好", text(row(list, 0), R.id.tv_revert_content));
        assertEquals(ids[2], opened(list, AnswerDetailsActivity.class, "answerId"));
        list = open(qa, R.id.rl_follow, R.id.ll_follow_count, details, R.id.tv_praise_name, "财经观察关注了你的问题");
        assertEquals(ids[1], opened(list, QuestionDetailsActivity.class, "questionId"));
        // A praise message shows, as its quoted content, the member's answer that was praised.
        list = open(qa, R.id.rl_praise, R.id.ll_praise_count, details, R.id.tv_praise_name, "财经观察赞了你");
        assertEquals("我的回答", text(row(list, 0), R.id.tv_comment_content));

        list = open(mh, R.id.rl_message_praise, R.id.ll_message_praise_count, NEWS, R.id.tv_praise_name, "财经观察赞了你");
        assertEquals("我的评论", text(row(list, 0), R.id.tv_comment_content));
        badges(mh, R.id.ll_message_praise_count, 0, R.id.ll_message_follow_count, 1);
        // The follower row starts with the plain follow label; tapping it should turn that label
        // into the mutual one.
        RecyclerView fans = open(mh, R.id.rl_message_follow, R.id.ll_message_follow_count, NEWS, R.id.tv_name, "财经观察关注了你");
        assertEquals("关注", text(row(fans, 0), R.id.tv_follow));
        row(fans, 0).findViewById(R.id.ll_follow).performClick(); // following back makes it mutual
        waitRow(fans, 0, R.id.tv_follow, "相互关注");

        // A new member with no activity gives empty lists.
        login("13970000013"); // a member nobody has answered yet
        MessageHomeActivity empty = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
        empty.findViewById(R.id.rl_message_qa).performClick();
        QAMessageHomeActivity emptyQa = next(empty, QAMessageHomeActivity.class);
        emptyQa.findViewById(R.id.rl_answer).performClick();
        RecyclerView none = next(emptyQa, QAMessageDetailsActivity.class).findViewById(R.id.message_rv);
        // An empty list still has a row 0: the no-data row, with its own text view.
        waitRow(none, 0, R.id.tv_nodata_text, "还没有收到回答");
    }
}
