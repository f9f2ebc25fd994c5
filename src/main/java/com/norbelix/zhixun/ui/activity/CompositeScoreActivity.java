/*
 * Shows the composite score of one platform. The platform id and name come in as intent extras,
 * the name becomes the title, and a signed request through PlatFormPresenter loads a
 * CompositeScoreInfo. The result arrives in requestResult with tag 3 and fills eight text views
 * from the info's fields; other tags are ignored.
 */
package com.norbelix.zhixun.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.norbelix.zhixun.R;
import com.norbelix.zhixun.base.BaseActivity;
import com.norbelix.zhixun.entity.CompositeScoreInfo;
import com.norbelix.zhixun.ui.contract.PlatFormContract;
import com.norbelix.zhixun.ui.presenter.PlatFormPresenter;
import com.norbelix.zhixun.util.MD5Utils;
import com.norbelix.zhixun.util.UrlUtils;

public class CompositeScoreActivity extends BaseActivity implements PlatFormContract.View {

    private CompositeScoreInfo mCompositeScoreInfo;
    private PlatFormPresenter mPlatFormPresenter;
    private TextView tv_composite, compliance_tv, insurance_tv, volume_tv, dispersity_tv, diaphaneity_tv, shareholder_tv, local_tv;
    /**
     * These empty defaults are replaced in setUpData by the intent extras, which are null if an
     * extra is absent.
     */
    private String platFormId = "";
    private String platFormName = "";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_compositescore,R.string.app_name,0);
    }

    @Override
    protected void attachView() {
        mPlatFormPresenter = new PlatFormPresenter();
        mPlatFormPresenter.attachView(this);
    }

    @Override
    public void requestResult(Object result, int tag) {
        switch (tag) {
            case 3:
                mCompositeScoreInfo = (CompositeScoreInfo) result;
                // A null result skips the update and leaves the text views as laid out.
                if(mCompositeScoreInfo!=null){
                    setData();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each score field goes into its own TextView, so this depends on setUpView having bound all
     * eight views.
     */
    private void setData() {
        tv_composite.setText(mCompositeScoreInfo.getComprehensveScore());
        compliance_tv.setText(mCompositeScoreInfo.getCompliance());
        insurance_tv.setText(mCompositeScoreInfo.getSafetyGuarantee());
        volume_tv.setText(mCompositeScoreInfo.getTradingVolume());
        dispersity_tv.setText(mCompositeScoreInfo.getDispersity());
        diaphaneity_tv.setText(mCompositeScoreInfo.getPellucidity());
        shareholder_tv.setText(mCompositeScoreInfo.getShareholder());
        local_tv.setText(mCompositeScoreInfo.getTerritory());
    }

    @Override
    public void prepare() {

    }

    @Override
    public void complete(int tag) {

    }

    @Override
    protected void setUpView() {
        tv_composite = (TextView) findViewById(R.id.tv_composite);
        compliance_tv = (TextView) findViewById(R.id.compliance_tv);
        insurance_tv = (TextView) findViewById(R.id.insurance_tv);
        volume_tv = (TextView) findViewById(R.id.volume_tv);
        dispersity_tv = (TextView) findViewById(R.id.dispersity_tv);
        diaphaneity_tv = (TextView) findViewById(R.id.diaphaneity_tv);
        shareholder_tv = (TextView) findViewById(R.id.shareholder_tv);
        local_tv = (TextView) findViewById(R.id.local_tv);
    }

    @Override
    protected void setUpData() {
        platFormId = getIntent().getStringExtra("platFormId");
        platFormName = getIntent().getStringExtra("platFormName");
        setUpTitle(platFormName);
        // The hashed string joins the score path, "&id=", the platform id and the secret key. For
        // example, id 12 gives ".../platformscore&id=12" followed by the key before hashing.
        mPlatFormPresenter.getCompositeScore(MD5Utils.getMD5Str32("/zhixun-app/rest/platform/platformscore&id=" + platFormId + UrlUtils.SECRETKEY), platFormId);

    }

    @Override
    protected void clickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached from this view when the activity is destroyed.
        super.onDestroy();
        if (mPlatFormPresenter != null) {
            mPlatFormPresenter.detachView();
        }
    }
}
