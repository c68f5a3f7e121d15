/*
 * Sends three theme requests: two tagged refresh for different listeners, and one tagged loadmore
 * for topics. It then cancels topics' refresh and expects exactly one answer from dates and one
 * from topics, which can only be the loadmore.
 */
package frame.net.request;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.api.DynamicApi;

import frame.http.model.ApiResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ApiRequestTest extends AppTestBase {

    private static ApiRequest.Listener listener(final List<String> answers, final String name) {
        return new ApiRequest.Listener() {
            @Override
            public void handleResponse(ApiResponse response, int id) {
                // Only successes are recorded and errors add nothing, so the size of 2 counts
                // answered requests.
                answers.add(name);
            }

            @Override
            public void onRequestError(int id) {
            }
        };
    }

    /** Two lists refreshing with the same tag: one cancelling its refresh leaves the other's. */
    @Test
    public void cancellingATagDropsOnlyThatListenersAnswers() {
        List<String> answers = new ArrayList<>();
        ApiRequest.Listener dates = listener(answers, "dates");
        ApiRequest.Listener topics = listener(answers, "topics");
        DynamicApi.getThemes(1).send(dates, 21, "refresh");
        DynamicApi.getThemes(1).send(topics, 21, "refresh");
        DynamicApi.getThemes(1).send(topics, 22, "loadmore");
        ApiRequest.cancel(topics, "refresh");
        waitFor(() -> answers.size() == 2);
        // Sorted because the two answers may arrive in either order.
        assertEquals("[dates, topics]", answers.stream().sorted().toList().toString());
    }
}
