/*
 * Lets the user top up funds. On creation it fetches an amount-range message and up to four
 * payment modes with their charges, and the pay button checks an entered amount before requesting
 * a payment URL. All three requests go through the Retrofit client and read the first object of
 * the reply's "server" array. amountrange and chargeslist start together from onCreate and fill
 * their text views independently, in whatever order the replies arrive. AddFund sends the amount
 * with the stored user's KEY and, on STATUS "1", opens WebViewActivity with the returned
 * PAYMENTURL; errors are logged, and only the pay path also shows a toast.
 */
package com.demo.spmoney.skyking.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.demo.spmoney.skyking.Helper.GetRetrofitClient;
import com.demo.spmoney.skyking.Helper.SharePreMAnager;
import com.demo.spmoney.skyking.Model.Paymentmodelist;
import com.demo.spmoney.skyking.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFundActivity extends AppCompatActivity {

    MaterialButton btnPayNow;
    EditText edtAddFundamount;
    ImageView imgback;
    /**
     * Four fixed pairs of mode and charge rows, filled by index from the payment-mode list; a row
     * with no matching entry keeps its layout text.
     */
    TextView txtModel,txtModel1,txtModel2,txtModel3;
    TextView txtcharge,txtcharge1,txtcharge2,txtcharge3;
    TextView txtamountrange;
    List<Paymentmodelist> paymentmodelists = new ArrayList<>();
    List<String> stringmodeList = new ArrayList<>();
    Spinner SpinnerSelectMode;
    TextView txxxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);
        imgback = findViewById(R.id.imgback);
        txtamountrange=findViewById(R.id.txtamountrange);
        txtModel=findViewById(R.id.txtModel);
        txtModel1=findViewById(R.id.txtModel1);
        txtModel2=findViewById(R.id.txtModel2);
        txtModel3=findViewById(R.id.txtModel3);
        txtcharge=findViewById(R.id.txtcharge);
        txtcharge1=findViewById(R.id.txtcharge1);
        txtcharge2=findViewById(R.id.txtcharge2);
        txtcharge3=findViewById(R.id.txtcharge3);
        SpinnerSelectMode = findViewById(R.id.SpinnerSelectMode);
        btnPayNow = findViewById(R.id.btnPayNow);
        edtAddFundamount = findViewById(R.id.edtAddFundamount);
        txxxt=findViewById(R.id.txxxt);
        // The mode spinner and its label are hidden at start, and nothing in this class makes them
        // visible again, so no payment mode is chosen on this screen.
        txxxt.setVisibility(View.GONE);
        SpinnerSelectMode.setVisibility(View.GONE);



        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed before the checks, so " 750 " is accepted as "750" and sent in trimmed
                // form.
                String amount = edtAddFundamount.getText().toString().trim();

                if (amount.isEmpty()) {
                    Toast.makeText(AddFundActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(amount) < 500) {
                    Toast.makeText(AddFundActivity.this, "Enter minimum amount 500", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(amount) > 5000) {
                    Toast.makeText(AddFundActivity.this, "Enter maximum amount 5000", Toast.LENGTH_SHORT).show();
                } else {
                    AddFund(amount);
                }
            }
        });

        // Both loads run asynchronously and independently; amountrange shows a blocking dialog
        // while chargeslist runs without one, so the charge rows may fill before or after that
        // dialog closes.
        amountrange();

        chargeslist();
    }

    /**
     * Shows the server's MSG text as it is in txtamountrange; on any failure the text view keeps
     * its layout value and the problem is only logged.
     */
    public void amountrange(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        GetRetrofitClient.getClient().AmountRange().
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // Dismissed first so the dialog closes whether or not the body parses;
                            // the else and catch branches dismiss it again.
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                Log.d("Amountrange", "response isSuccessful: " + response.body());
                                JsonObject jsonObject = response.body();
                                JsonObject jsonObject1 = jsonObject.get("server").getAsJsonArray().get(0).getAsJsonObject();
                                txtamountrange.setText(jsonObject1.get("MSG").getAsString());

                            } else {
                                progressDialog.dismiss();
                                Log.d("Amountrange", "Failed");
                            }
                        } catch (Exception error) {
                            progressDialog.dismiss();
                            Log.d("Amountrange", "Exception error: " + error.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d("Amountrange", "onFailure: " + t.getMessage());
                    }
                });

    }



    /**
     * Fills the four mode rows from the DATA array of a STATUS "1" reply; any other status, HTTP
     * error or parse failure only writes a log line and leaves the rows unchanged.
     */
    public void chargeslist() {
        GetRetrofitClient.getClient().PaymentMode().
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            if (response.isSuccessful()) {
                                Log.d("Chargeslist", "response isSuccessful: " + response.body());
                                JsonObject jsonObject = response.body();
                                JsonObject jsonObject1 = jsonObject.get("server").getAsJsonArray().get(0).getAsJsonObject();

                                String status = jsonObject1.get("STATUS").getAsString();
                                if (status.equalsIgnoreCase("1")) {
                                    JsonArray DATA = jsonObject1.get("DATA").getAsJsonArray();
                                    // Up to four payment modes are shown in fixed rows
                                    if (DATA.size()>0) {
                                        JsonObject DATAItem = DATA.get(0).getAsJsonObject();
                                        txtModel.setText(DATAItem.get("MODE").getAsString());
                                        txtcharge.setText(DATAItem.get("CHARGES").getAsString());
                                    }
                                    if (DATA.size()>1) {
                                        JsonObject DATAItem1 = DATA.get(1).getAsJsonObject();
                                        txtModel1.setText(DATAItem1.get("MODE").getAsString());
                                        txtcharge1.setText(DATAItem1.get("CHARGES").getAsString());
                                    }
                                    if (DATA.size()>2) {
                                        JsonObject DATAItem2 = DATA.get(2).getAsJsonObject();
                                        txtModel2.setText(DATAItem2.get("MODE").getAsString());
                                        txtcharge2.setText(DATAItem2.get("CHARGES").getAsString());
                                    }
                                    if (DATA.size()>3) {
                                        JsonObject DATAItem3 = DATA.get(3).getAsJsonObject();
                                        txtModel3.setText(DATAItem3.get("MODE").getAsString());
                                        txtcharge3.setText(DATAItem3.get("CHARGES").getAsString());
                                    }
                                } else {
                                    Log.d("Chargeslist", "Invalid status: " + status);
                                }

                            } else {
                                // Logs the raw error body; string() can throw IOException, which
                                // the surrounding catch handles.
                                Log.d("Chargeslist", "Failed: "+response.errorBody().string());
                            }
                        } catch (Exception error) {
                            Log.d("Chargeslist", "Exception error: " + error.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("Chargeslist", "onFailure: " + t.getMessage());
                    }
                });

    }

    /**
     * Receives an amount already checked to lie between 500 and 5000 inclusive. The KEY is read
     * from the stored session on each call, and this activity stays open under the web view, so
     * pressing back returns to the form.
     */
    public void AddFund(String amount) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String KEY = SharePreMAnager.getInstance(getApplicationContext()).getUser().getKEY();
        GetRetrofitClient
                .getClient()
                .AddFund(KEY, amount).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // Dismissed before parsing so that every onResponse path, the catch
                            // included, leaves the dialog closed.
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                // Reads the first "server" entry; a STATUS other than "1" gives no
                                // message, and a missing PAYMENTURL under STATUS "1" throws into
                                // the catch, which shows the generic toast.
                                JsonObject commom = jsonObject.get("server").getAsJsonArray().get(0).getAsJsonObject();
                                String status = commom.get("STATUS").getAsString();
                                if (status.equalsIgnoreCase("1")) {
                                    String paymenturl = commom.get("PAYMENTURL").getAsString();
                                    Intent intent = new Intent(AddFundActivity.this, WebViewActivity.class);
                                    // The URL is passed as a string extra named "PAYMENTURL", and
                                    // the receiving screen reads it by that same key.
                                    intent.putExtra("PAYMENTURL",paymenturl);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(AddFundActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception error) {
                            Log.d("AddFund", "Exception error: " + error.getMessage());
                            Toast.makeText(AddFundActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d("AddFund", "onFailure: " + t.getMessage());

                    }
                });

    }
}
