/*
 * Activity base for a screen that holds one shared ListView layout and fills it with a
 * BaseListAdapter from the subclass. The adapter is created on the first resume that returns one;
 * it then loads local data and starts a data request, and every resume attaches it to the list
 * view.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.widget.ListView;

import com.mibelix.utils.Logger;
import com.melnoto.pcb.R;

/**
 * <p>
 * BaseListActivity
 * </p>
 * <p/>
 * 可以添加delegate中实现的逻辑操作的回调函数
 * 注：请一定注意不要在ListView对应的adapter里面添加点击事件处理，否则一定会影响到ListView里面的按钮响应
 */
public abstract class BaseListActivity extends BaseActivity {
    private static final String TAG = "BaseListActivity";

    // 上层会用此参数
    protected ListView mListView = null;
    /**
     * Created lazily in onResume from getListAdapter(), not in onCreate.
     */
    protected BaseListAdapter mListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化参数
        initParams();

        // The list is looked up after super.onCreate has set the common list layout that holds
        // R.id.id_common_listview.
        mListView = (ListView) this.findViewById(R.id.id_common_listview);
    }

    @Override
    protected abstract void initParams();

    /**
     * 返回公用的listview的布局文件
     *
     * @return 返回公用的listView的布局文件
     */
    @Override
    protected int getContentViewResId() {
        // The fixed layout must include R.id.id_common_listview for mListView to be found.
        return R.layout.activity_common_list;
    }

    /**
     * 获取基本的列表适配器
     *
     * @return 返回基本的列表适配器
     */
    protected abstract BaseListAdapter getListAdapter();

    @Override
    protected void onResume() {
        super.onResume();

        // Adapter creation and both data loads run only on the first resume that yields an
        // adapter; later resumes skip to setAdapter.
        if (mListAdapter == null) {
            this.mListAdapter = getListAdapter();
            // With a null adapter the method returns before setAdapter, and the next resume calls
            // getListAdapter() again.
            if (mListAdapter == null) {
                Logger.e(TAG, String.format("the list adapter for activity(%s) is null", this.getClass().getSimpleName()));
                return;
            }
            //读取本地和拉去新的数据
            mListAdapter.reloadData();
            // Local data is shown first through reloadData(), then requestData() starts the remote
            // fetch.
            mListAdapter.requestData();
        }

        // Runs on every resume, so the same adapter is set on the list each time the screen
        // returns.
        mListView.setAdapter(mListAdapter);
    }
}
