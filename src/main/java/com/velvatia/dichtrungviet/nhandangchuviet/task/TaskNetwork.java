/*
 * Recognizes handwritten characters in the background. It turns the drawn strokes into a JSON ink
 * request, posts it to a remote handwriting service and reads the ranked candidate strings out of
 * the reply. doInBackground drives the flow: it checks connectivity, builds the body through
 * ArrRequest (which nests arrInkTwo, arrInk and jsonArr), then passes the reply to parseRes. The
 * outcome is reported through the inherited arrReturn, msg, TASK_DONE and TASK_FAILED.
 */
package com.velvatia.dichtrungviet.nhandangchuviet.task;

import android.content.Context;

import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.Utils;
import com.velvatia.dichtrungviet.nhandangchuviet.InputDrawActivity;
import com.velvatia.dichtrungviet.nhandangchuviet.ListPointOj;
import com.velvatia.dichtrungviet.nhandangchuviet.PointOj;
import com.velvatia.dichtrungviet.nhandangchuviet.asynctask.BaseTask;
import com.velvatia.dichtrungviet.nhandangchuviet.asynctask.TaskListener;
import com.velvatia.dichtrungviet.nhandangchuviet.asynctask.TaskParams;
import com.velvatia.dichtrungviet.nhandangchuviet.netsupport.BaseNetSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskNetwork extends BaseTask implements TaskType {

    String TAG = TaskNetwork.class.getSimpleName();

    /**
     * All arguments go straight to BaseTask. For the drawing task the input list must hold
     * ListPointOj strokes, because doInBackground casts it to that type.
     */
    public TaskNetwork (TaskListener mListener, int mTypeTask, ArrayList<?> mArrInput, Context mContext) {
        super (mListener, mTypeTask, mArrInput, mContext);
    }

    @Override
    protected Boolean doInBackground(TaskParams... params) {

        // Any task type other than TASK_NETWORK_INPUT_DRAW falls through to TASK_FAILED without
        // touching the network.
        if (taskType == TaskType.TASK_NETWORK_INPUT_DRAW) {
            // With no connection, a readable message is left in msg and the post is never
            // attempted.
            if (!Utils.isNetworkConnected(context)) {
                msg = context.getString(R.string.network_not_available);
                return TASK_FAILED;
            }

            try {
                // The first boolean of the first TaskParams chooses the language: true posts to
                // the Chinese handwriting endpoint, false to the Vietnamese one. The writing-area
                // size comes from InputDrawActivity's static wid and hei.
                String mResponse = BaseNetSupport
                        .method_POST(
                                params[0].getBooleanParams()[0] ? "https://inputtools.google.com/request?itc=zh-t-i0-handwrit&app=translate" :
                                        "https://inputtools.google.com/request?itc=vi-t-i0-handwrit&app=translate",
                                ArrRequest((ArrayList <ListPointOj>) arrInput, InputDrawActivity.wid, InputDrawActivity.hei));

                final ArrayList<String> mTemp = parseRes(mResponse);

                // An empty candidate list counts as failure, so arrReturn is set only when at
                // least one result came back.
                if (mTemp != null && mTemp.size() > 0) {
                    arrReturn = mTemp;
                    return TASK_DONE;
                }
            } catch (JSONException e) {
                // A malformed reply, or a stroke that cannot be serialized, ends here and the task
                // reports TASK_FAILED.
                e.printStackTrace();
            }

        }

        return TASK_FAILED;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A null body yields an empty list, which the caller treats as failure. Otherwise the
     * candidates sit at reply[1][0][1]; for example, [s,[[x,["a","b"]]]] gives ["a","b"]. A
     * missing level throws JSONException.
     */
    private ArrayList<String> parseRes (String mContent) throws JSONException {
        ArrayList<String> rtn = new ArrayList<>();

        if (mContent == null) return rtn;

        JSONArray jsonArray = new JSONArray(mContent);
        jsonArray = jsonArray.getJSONArray(1)
                .getJSONArray(0).getJSONArray(1);

        int i = 0;
        while (i < jsonArray.length()) {
            rtn.add(jsonArray.getString(i++));
        }

        return rtn ;

    }

    /**
     * Chuỗi tham số gửi lên Google xử lý net
     *
     * @param ml        điểm charter vẽ trên máy tính
     * @param mWidth    chiều rộng viewp
     * @param mHeight   chiều cao view
     * @return          chuỗi JsonObject
     */
    @SuppressWarnings("SpellCheckingInspection")
    String ArrRequest (ArrayList<ListPointOj> ml, String mWidth, String mHeight) throws JSONException {

        /*{
            "app_version":0.4,
                "api_level":"537.36",
                "device":"Chrome/19.0.1084.46 Safari/536.5",
                "input_type":0,
                "options":"enable_pre_space",
                "requests":
            [
                {
                    "writing_guide":{
                "writing_area_width":350,
                        "writing_area_height":434
            },
                "pre_context":"",
                "max_num_results":10,
                    "max_completions":0,
                    "ink":[
                [
                    [478,471,431,376,300,229,162,145,132,106,64,17,5,12,23,62,85,102],
                    [236,249,262,284,307,320,327,333,338,347,355,351,345,342,340,339,340,341],
                    [0,82,148,181,214,267,298,396,448,498,598,696,797,847,913,1014,1097,1518]
            ]
            ]
            }
            ]
        }*/

        String mTemp = "{\"writing_area_width\": " + mWidth + "," +
                "\"writing_area_height\": " + mHeight + "},";

        // Width and height are spliced into the JSON text unquoted, so they must be numeric
        // strings to be read as numbers.
        JSONObject mWritingGuide = new JSONObject(mTemp); // writing_guide
        JSONArray mRequests = new JSONArray();  // requests

        JSONObject mRequest = new JSONObject(); // phần tử trong requests

        mRequest.put("writing_guide", mWritingGuide);
        mRequest.put("pre_context", "");
        // Up to ten candidates are requested, with no completions.
        mRequest.put("max_num_results", 10);
        mRequest.put("max_completions", 0);
        mRequest.put("ink", arrInkTwo(ml));

        mRequests.put(mRequest);

        JSONObject mJsonRoot = new JSONObject(); // Object cuối

        // The root carries the fixed client fields from the template above, and the single request
        // is the only element of requests.
        mJsonRoot.put("app_version", 0.4);
        mJsonRoot.put("api_level", "537.36");
        mJsonRoot.put("device", "Chrome/19.0.1084.46 Safari/536.5");
        mJsonRoot.put("input_type", 0);
        mJsonRoot.put("options", "enable_pre_space");
        mJsonRoot.put("requests", mRequests);

        return mJsonRoot.toString();
    }

    /**
     *
     * @param ml    Danh sách các charter
     * @return      chuỗi tham số Json ["ink"]
     * @throws JSONException
     */
    JSONArray arrInkTwo (ArrayList<ListPointOj> ml) throws JSONException {

        // One inner array per stroke, kept in drawing order.
        JSONArray mJsonArray = new JSONArray();

        for (ListPointOj mTemp : ml) {
            mJsonArray.put(arrInk(mTemp.getPointOjs()));
        }

        return mJsonArray;
    }

    /**
     *
     * @param plist claster tạo hình từ nét vẽ
     * @return      giá trị hình
     * @throws JSONException
     */
    JSONArray arrInk (ArrayList<PointOj> plist) throws JSONException {

        // Each stroke becomes three parallel arrays in the fixed order x, y, time, matching the
        // ink layout in the template.
        JSONArray mJsonArray = new JSONArray();

        mJsonArray.put(jsonArr(plist, PointOj.X));

        mJsonArray.put(jsonArr(plist, PointOj.Y));

        mJsonArray.put(jsonArr(plist, PointOj.TIME));

        return mJsonArray;
    }

    /**
     * chuyển clastez [a]
     * thành json mãng
     * @param alist list tọa độ
     * @return      trả về [a,b, ,..]
     */
    JSONArray jsonArr (ArrayList<PointOj> alist, String mKey) throws JSONException {
        // Values are joined with commas and the trailing comma is cut off, so x values 5 and 12
        // give "[5,12]". An empty list leaves only "]", which throws JSONException.
        String mStr = "[";
        for (PointOj temp : alist) {
            mStr += temp.get (mKey) + ",";
        }

        mStr = mStr.substring(0, mStr.length() - 1) + "]";
        return new JSONArray(mStr);
    }

}
