/*
 * Robolectric tests of the Q&A features: the Q&A tab list with refresh and paging, asking
 * questions, question and answer details, My Q&A, and the login gate on member actions. Each test
 * seeds data over HTTP with Steps.post, often as member 1002, and most log in with their own phone
 * number so members do not overlap. It then builds MainActivity on the Q&A tab and follows each
 * tap through next, which checks and builds the screen that was started. The server is shared by
 * all tests, so checks rely on the newest item being in row 0 rather than on absolute list sizes.
 * The paging test is the exception and asks the server for the total first. Screens that close
 * report back through returnTo, which hands their result to the screen that opened them so it can
 * refresh.
 */
package com.norbelix.zhixun.qa;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.ui.activity.*;
import com.norbelix.zhixun.ui.widget.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norbelix.zhixun.qa.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Q&A jobs: the Q&A tab, asking, question and answer details, my Q&A. */
@RunWith(RobolectricTestRunner.class)
public class QAJobsTest {

    /**
     * Runs once for the class, so the server exists before the first HTTP step.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.server();
    }

    /**
     * Clears the saved user after each test; the login-gate test also relies on starting logged
     * out.
     */
    @After
    public void logOut() {
        logout();
    }

    /** Opens the question in row 0 (the newest) of the Q&A tab, once its title is shown. */
    private static QuestionDetailsActivity openQuestion(MainActivity main) throws Exception {
        // -1 waits only for the adapter to be set; row 0 is the newest question.
        row(list(root(main), R.id.qanda_rv, -1), 0).performClick();
        QuestionDetailsActivity qd = next(main, QuestionDetailsActivity.class);
        // The title stays empty until the details are filled in, so waiting for text makes later
        // reads see the loaded question.
        TestServer.waitFor(() -> text(root(qd), R.id.tv_question_title).length() > 0);
        return qd;
    }

    /**
     * Accepts a row from any list (question details or My Q&A) and waits for the answer title, as
     * openQuestion does.
     */
    private static AnswerDetailsActivity openAnswer(Activity from, View row) throws Exception {
        row.performClick();
        AnswerDetailsActivity ad = next(from, AnswerDetailsActivity.class);
        TestServer.waitFor(() -> text(root(ad), R.id.tv_answer_title).length() > 0);
        return ad;
    }

    @Test
    public void askedQuestionShowsAtTopOfTheQATab() throws Exception {
        login("13970000001");
        MainActivity main = main(R.id.rb_main_qa, R.id.qanda_rv);
        // The list is taken before asking, so the assertion below checks that this same list was
        // refreshed after the result came back.
        RecyclerView list = list(root(main), R.id.qanda_rv, -1);
        main.findViewById(R.id.iv_addqa).performClick();
        SaveQuestionActivity ask = next(main, SaveQuestionActivity.class);
        type(ask, R.id.et_ask_title, "定期理财到期怎么续投？");
        type(ask, R.id.et_ask_content, "到期后资金会自动回到余额吗");
        ask.findViewById(R.id.tv_submit).performClick();
        // Without handing over the finished screen's result, the main screen would not be told to
        // reload and row 0 would stay stale.
        returnTo(main, ask);
        assertEquals("定期理财到期怎么续投？", text(row(list, 0), R.id.tv_qanda_title));
        assertEquals("到期后资金会自动回到余额吗", text(row(list, 0), R.id.tv_qanda_content));
    }

    @Test
    public void qaTabRefreshesAndLoadsMore() throws Exception {
        // 21 questions is one more than a first page of 20, so a second page always exists.
        for (int i = 1; i <= 21; i++) post("api/qa/savequestion", null, "memberId", "1002", "questionTitle", "分页问题" + i);
        // Other tests add questions to the same server, so the real total is read with a large
        // page size rather than assumed.
        int total = api("qa/questionlist?method=questionlist&pageSize=999", null).getAsJsonArray("data").size();
        MainActivity main = main(R.id.rb_main_qa, R.id.qanda_rv);
        // The first page holds 20 rows, and the newest of the 21 is on top.
        RecyclerView list = list(root(main), R.id.qanda_rv, 20);
        assertEquals("分页问题21", text(row(list, 0), R.id.tv_qanda_title));
        TwinklingRefreshLayout refresh = main.findViewById(R.id.trefresh_qanda);
        refresh.startLoadMore();
        // A second page brings the list to at most 40 rows. For example, a total of 35 expects 35
        // and a total of 50 expects 40.
        list(root(main), R.id.qanda_rv, Math.min(total, 40));
        post("api/qa/savequestion", null, "memberId", "1002", "questionTitle", "刷新后的新问题");
        // Refreshing goes back to a single page of 20, with the question posted just before now at
        // the top.
        refresh.startRefresh();
        list(root(main), R.id.qanda_rv, 20);
        assertEquals("刷新后的新问题", text(row(list, 0), R.id.tv_qanda_title));
    }

    @Test
    public void questionDetailsFollowAnswerReportShare() throws Exception {
        post("api/qa/savequestion", null, "memberId", "1002", "questionTitle", "网贷收益要交税吗？");
        login("13970000002");
        QuestionDetailsActivity qd = openQuestion(main(R.id.rb_main_qa, R.id.qanda_rv));
        // The author shown is member 1002, because 1002 posted the newest question.
        assertEquals("财经观察", text(root(qd), R.id.iv_question_name));
        assertEquals("共 0 条回答", text(root(qd), R.id.tv_answer_count));
        qd.findViewById(R.id.ll_follow_question).performClick();
        // Following changes the label only after the server replies, so the test waits for it.
        TestServer.waitFor(() -> text(root(qd), R.id.tv_follow_question).equals("已关注"));

        qd.findViewById(R.id.rl_add_answer).performClick();
        SaveAnswerActivity write = next(qd, SaveAnswerActivity.class);
        type(write, R.id.et_addanswer_content, "目前个人出借利息按规定应缴个税。");
        write.findViewById(R.id.tv_submit).performClick();
        // The answer list and its count refresh only when the result is passed back to the details
        // screen.
        returnTo(qd, write);
        waitRow(qd.findViewById(R.id.rv_answer), 0, R.id.tv_answer_content, "目前个人出借利息按规定应缴个税。");
        assertEquals("共 1 条回答", text(root(qd), R.id.tv_answer_count));

        qd.findViewById(R.id.details_iv).performClick();
        // Delete stays hidden in the menu because the question belongs to another member.
        assertEquals(View.GONE, shadowOf(qd.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_delete).getVisibility()); // someone else's question
        // Report opens the comment dialog, and send types the reason and submits it.
        menu(R.id.tv_jb);
        send("标题党");
        TestServer.waitFor(() -> toast().equals("举报成功"));
        qd.findViewById(R.id.details_iv).performClick();
        menu(R.id.tv_share);
        // Share opens a dialog; tapping its QQ entry yields the failure toast checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.normalshare_qq).performClick();
        assertEquals("分享失败", toast()); // the QQ stand-in reports QQ as not installed
    }

    @Test
    public void answerDetailsCommentsAndPraise() throws Exception {
        String q = post("api/qa/savequestion", "questionId", "memberId", "1002", "questionTitle", "P2P平台倒闭了怎么办？");
        String a = post("api/qa/saveanswer", "answerId", "memberId", "1002", "questionId", q, "answerContent", "先报案，再登记债权。");
        post("api/qa/saveqacomment", null, "memberId", "1002", "answerId", a, "qaCommentContent", "补充：保留好合同");
        login("13970000003");
        QuestionDetailsActivity qd = openQuestion(main(R.id.rb_main_qa, R.id.qanda_rv));
        waitRow(qd.findViewById(R.id.rv_answer), 0, R.id.tv_answer_content, "先报案，再登记债权。");
        // The seeded answer is row 0, and the test waited above for it to be shown.
        AnswerDetailsActivity ad = openAnswer(qd, row(qd.findViewById(R.id.rv_answer), 0));
        assertEquals("P2P平台倒闭了怎么办？", text(root(ad), R.id.tv_answer_title));
        RecyclerView comments = ad.findViewById(R.id.rv_answer_comment);
        waitRow(comments, 0, R.id.tv_answer_comment_content, "补充：保留好合同");

        ad.findViewById(R.id.rl_comment_answer).performClick();
        send("谢谢分享");
        // The new comment takes row 0, above the seeded one.
        waitRow(comments, 0, R.id.tv_answer_comment_content, "谢谢分享");
        ad.findViewById(R.id.ll_praise).performClick();
        // The count label reads 1 because this is the first praise on the answer.
        TestServer.waitFor(() -> text(root(ad), R.id.tv_praise_count).equals("1赞同"));

        // Row 0 is now the member's own comment, so its edit icon offers delete.
        row(comments, 0).findViewById(R.id.iv_answer_comment_edit).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.tv_jb_delete);
        assertEquals("删除", text((View) sheet.getParent(), R.id.tv_jb_delete));
        ((View) sheet.getParent()).performClick(); // the whole sheet is the button
        sure();
        // After delete and confirm, only the comment seeded by 1002 remains.
        list(root(ad), R.id.rv_answer_comment, 1);
        assertEquals("补充：保留好合同", text(row(comments, 0), R.id.tv_answer_comment_content));
    }

    @Test
    public void myQAShowsCountsAndOpensEachItem() throws Exception {
        String me = login("13970000004");
        String other = post("api/qa/savequestion", "questionId", "memberId", "1002", "questionTitle", "如何分散投资？");
        // The member has one question, one answer (on 1002's question) and one follow, so each of
        // the three tabs should show 1.
        post("api/qa/savequestion", null, "memberId", me, "questionTitle", "我的第一个提问");
        post("api/qa/saveanswer", null, "memberId", me, "questionId", other, "answerContent", "多平台小额分散。");
        post("api/qa/clickattention", null, "memberId", me, "questionId", other);
        MainActivity main = main(R.id.rb_main_userinfo, R.id.rl_my_qa);
        main.findViewById(R.id.rl_my_qa).performClick();
        MyQAActivity my = next(main, MyQAActivity.class);
        TabLayout tabs = my.findViewById(R.id.tl_myqa);
        // The third tab's custom view is set only once the counts arrive, so waiting for it means
        // all three are ready.
        TestServer.waitFor(() -> tabs.getTabAt(2).getCustomView() != null);
        for (int i = 0; i < 3; i++) assertEquals("1", text(tabs.getTabAt(i).getCustomView(), R.id.tv_tab_number));
        // Each tab's fragment is reached through the pager adapter to read its list.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) my.<ViewPager>findViewById(R.id.vp_myqa).getAdapter();

        RecyclerView questions = pages.getItem(0).getView().findViewById(R.id.myqa_rv);
        waitRow(questions, 0, R.id.tv_question_details, "我的第一个提问");
        row(questions, 0).performClick();
        next(my, QuestionDetailsActivity.class);
        // The tab is selected before its fragment's list is read.
        tabs.getTabAt(1).select();
        RecyclerView answers = pages.getItem(1).getView().findViewById(R.id.myqa_rv);
        waitRow(answers, 0, R.id.tv_answer_content, "多平台小额分散。");
        assertEquals("如何分散投资？", text(row(answers, 0), R.id.tv_question_content));
        // The tap is on the answer text inside the row, which opens the answer details.
        row(answers, 0).findViewById(R.id.tv_answer_content).performClick();
        AnswerDetailsActivity ad = next(my, AnswerDetailsActivity.class);
        TestServer.waitFor(() -> text(root(ad), R.id.tv_answer_title).equals("如何分散投资？"));
        tabs.getTabAt(2).select();
        RecyclerView follows = pages.getItem(2).getView().findViewById(R.id.myqa_rv);
        waitRow(follows, 0, R.id.tv_question_details, "如何分散投资？");
        row(follows, 0).findViewById(R.id.tv_question_details).performClick();
        // A followed question opens with 1002's question id as its extra.
        assertEquals(other, next(my, QuestionDetailsActivity.class).getIntent().getStringExtra("questionId"));
    }

    @Test
    public void withoutLoginTheMemberActionsOpenLogin() throws Exception {
        logout();
        // The inner post creates the question and returns its id, which becomes the questionId of
        // the answer.
        post("api/qa/saveanswer", null, "memberId", "1002", "answerContent", "能看列表，详情要登录。", "questionId",
                post("api/qa/savequestion", "questionId", "memberId", "1002", "questionTitle", "未登录能看回答吗？"));
        MainActivity main = main(R.id.rb_main_qa, R.id.qanda_rv);
        QuestionDetailsActivity qd = openQuestion(main);
        RecyclerView answers = qd.findViewById(R.id.rv_answer);
        waitRow(answers, 0, R.id.tv_answer_content, "能看列表，详情要登录。");
        View[] actions = {qd.findViewById(R.id.ll_follow_question), qd.findViewById(R.id.rl_add_answer),
                row(answers, 0).findViewById(R.id.iv_pgood_comment)};
        // next reads and consumes the started intent, so each action is checked for opening login
        // on its own.
        for (View action : actions) {
            action.performClick();
            next(qd, LoginActivity.class);
        }
        // Report from the menu also requires login.
        qd.findViewById(R.id.details_iv).performClick();
        menu(R.id.tv_jb);
        next(qd, LoginActivity.class);
        // an answer tapped before login opens once the login screen reports success (202)
        row(answers, 0).performClick();
        LoginActivity loginScreen = next(qd, LoginActivity.class);
        login("13970000005");
        // 202 is the result the login screen returns on success, as sent here, and it makes the
        // answer tap go through.
        shadowOf(qd).receiveResult(loginScreen.getIntent(), 202, null);
        next(qd, AnswerDetailsActivity.class);

        logout();
        main.findViewById(R.id.iv_addqa).performClick();
        loginScreen = next(main, LoginActivity.class);
        // The member is logged in again before the result is delivered, so asking then opens the
        // question form.
        login("13970000005");
        shadowOf(main).receiveResult(loginScreen.getIntent(), 202, null);
        next(main, SaveQuestionActivity.class);
    }

    @Test
    public void shortOrEmptyInputIsRefused() throws Exception {
        login("13970000006");
        MainActivity main = main(R.id.rb_main_qa, R.id.qanda_rv);
        main.findViewById(R.id.iv_addqa).performClick();
        SaveQuestionActivity ask = next(main, SaveQuestionActivity.class);
        View submit = ask.findViewById(R.id.tv_submit);
        // With both fields empty, submit stays disabled.
        assertFalse(submit.isEnabled()); // empty title and description
        type(ask, R.id.et_ask_content, "描述够长了");
        // A one-character title is refused even though the description is filled.
        type(ask, R.id.et_ask_title, "短");
        assertFalse(submit.isEnabled());
        // A four-character title enables submit.
        type(ask, R.id.et_ask_title, "标题够长");
        assertTrue(submit.isEnabled());

        // Opens the newest question on the Q&A tab, whichever test posted it.
        QuestionDetailsActivity qd = openQuestion(main);
        qd.findViewById(R.id.rl_add_answer).performClick();
        SaveAnswerActivity write = next(qd, SaveAnswerActivity.class);
        // An 8-character answer keeps submit disabled; the 10-character one below enables it.
        type(write, R.id.et_addanswer_content, "九个字的回答内容");
        assertFalse(write.findViewById(R.id.tv_submit).isEnabled());
        type(write, R.id.et_addanswer_content, "十个字以上的回答内容");
        assertTrue(write.findViewById(R.id.tv_submit).isEnabled());
        qd.findViewById(R.id.details_iv).performClick();
        menu(R.id.tv_jb);
        // A reason made only of spaces gives the empty-content toast, and the dialog stays open.
        send("   ");
        assertEquals("内容不能为空", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownItemsCanBeDeletedOthersOnlyReported() throws Exception {
        String me = login("13970000007");
        String q = post("api/qa/savequestion", "questionId", "memberId", me, "questionTitle", "我要删掉的问题");
        post("api/qa/saveanswer", null, "memberId", "1002", "questionId", q, "answerContent", "别人的回答不能删");
        post("api/qa/saveanswer", null, "memberId", me, "questionId", q, "answerContent", "自己的回答可以删");
        MainActivity main = main(R.id.rb_main_qa, R.id.qanda_rv);
        QuestionDetailsActivity qd = openQuestion(main);
        // The member cannot follow the member's own question: the control is invisible, not gone.
        assertEquals(View.INVISIBLE, qd.findViewById(R.id.ll_follow_question).getVisibility());
        RecyclerView answers = list(root(qd), R.id.rv_answer, 2);
        // The two answers may come in either order, so the member's own row is found by its text.
        int mineAt = text(row(answers, 0), R.id.tv_answer_content).equals("自己的回答可以删") ? 0 : 1;

        AnswerDetailsActivity others = openAnswer(qd, row(answers, 1 - mineAt));
        others.findViewById(R.id.ll_praise).performClick();
        // The other member's answer shows 1 after the first praise.
        TestServer.waitFor(() -> text(root(others), R.id.tv_praise_count).equals("1赞同"));
        others.findViewById(R.id.ll_praise).performClick();
        // A second praise on the same answer is refused with a toast.
        assertEquals("您已点赞", toast());
        others.findViewById(R.id.details_iv).performClick();
        menu(R.id.tv_jb);
        send("答非所问");
        TestServer.waitFor(() -> toast().equals("举报成功"));

        AnswerDetailsActivity mine = openAnswer(qd, row(answers, mineAt));
        mine.findViewById(R.id.details_iv).performClick();
        // Delete is offered only on the member's own answer, and it needs the confirm below.
        menu(R.id.tv_delete);
        sure();
        returnTo(qd, mine);
        // After the result comes back, one answer remains and the count label says 1.
        assertEquals(1, answers.getAdapter().getItemCount());
        assertEquals("别人的回答不能删", text(row(answers, 0), R.id.tv_answer_content));
        assertEquals("共 1 条回答", text(root(qd), R.id.tv_answer_count));
        qd.findViewById(R.id.details_iv).performClick();
        // The member's own question can be deleted too.
        menu(R.id.tv_delete);
        sure();
        // Main gets the result of the closed details screen, so the Q&A list refreshes.
        returnTo(main, qd);
        // Only checks that the deleted question is no longer in row 0, since other questions on
        // the server may sit below it.
        assertNotEquals("我要删掉的问题", text(row(main.findViewById(R.id.qanda_rv), 0), R.id.tv_qanda_title));
    }
}
