/*
 * Shows the coin tasks as plain text rows and lets the user claim the ones that are done. Both
 * requests answer in handleResponse and are told apart by id: 1 loads the list and 2 claims a
 * task. tasks holds the last loaded array, row by row in the same order as the adapter, and
 * onItemClick depends on that match.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.DynamicApi;

import frame.http.model.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The coin tasks (myTaskStatus): a done task's coins are taken with a tap (finishTask). The
 * layout also holds the recharge button (task_recharge_silver_btn).
 */
public class GainFcionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Indexed by a task's status: 0 not done, 1 claimable, 2 claimed.
     */
    private static final String[] STATES = {"未完成", "领取", "已领取"};
    /**
     * Starts empty; rows exist only after a load fills it, so taps can't come before that.
     */
    private JSONArray tasks = new JSONArray();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_gain_fcion);
        ListView listView = (ListView) findViewById(R.id.gain_fcion_tasks_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadTasks();
    }

    private void loadTasks() {
        showLoading(null);
        DynamicApi.myTaskStatus().send(this, 1);
    }

    @Override
    public void handleResponse(ApiResponse response, int id) {
        dismissLoading();
        JSONObject json = response.getJson();
        // A failed load and a failed claim both just show the server's msg.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
        } else if (id == 2) {
            showToast("领取成功");
            loadTasks();
        } else {
            tasks = json.optJSONArray("tasks");
            adapter.clear();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.optJSONObject(i);
                // A task with name 签到, coin 10 and status 1 becomes "签到  +10银币  领取".
                adapter.add(task.optString("name") + "  +" + task.optInt("coin") + "银币  " + STATES[task.optInt("status")]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject task = tasks.optJSONObject(position);
        // Only claimable tasks send a request; taps on other rows do nothing.
        if (task.optInt("status") == 1) {
            showLoading(null);
            DynamicApi.finishTask(task.optLong("task_id")).send(this, 2);
        }
    }
}
