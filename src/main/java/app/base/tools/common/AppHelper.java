package app.base.tools.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.common.Json;
import app.login.api.AccountApi;
import app.login.api.AuthInterceptor;

import com.torbelor.leads.LeadsApp;
import com.torbelor.leads.R;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend API and short messages. The base URL is the system property "leads.api", else the
 * string resource api_base_url; the API is rebuilt only when that URL changes.
 */
public class AppHelper {

    private static AccountApi api;
    private static String apiBaseUrl;

    public static synchronized AccountApi getApi() {
        Context ctx = LeadsApp.getContext();
        String baseUrl = System.getProperty("leads.api", ctx.getString(R.string.api_base_url));
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks run on the main thread, so they may touch views.
            Executor mainExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            };
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(Json.gson))
                    .callbackExecutor(mainExecutor)
                    .build()
                    .create(AccountApi.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
