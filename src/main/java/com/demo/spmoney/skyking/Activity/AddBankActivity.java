/*
 * Collects a bank account's name, holder, number, IFSC code and branch from five text fields and
 * submits them to the server through the Retrofit client, keyed by the stored user's KEY. The add
 * button checks the fields in a fixed order and calls AddBank only when all five are non-empty.
 * AddBank shows a blocking progress dialog, queues the request and handles the JSON reply in the
 * callback. When the first "server" entry of the reply has STATUS "1", its MSG is handed to
 * DialogOpen.rechargediloge; HTTP errors and parse exceptions show a generic toast.
 */
package com.demo.spmoney.skyking.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.demo.spmoney.skyking.Helper.DialogOpen;
import com.demo.spmoney.skyking.Helper.GetRetrofitClient;
import com.demo.spmoney.skyking.Helper.SharePreMAnager;
import com.demo.spmoney.skyking.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankActivity extends AppCompatActivity {
    MaterialButton btnAddbank;
    TextInputEditText edtBankName, edtBankHolder, edtBankAccount, edtBankIfsc, edtBankBrach;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        btnAddbank = findViewById(R.id.btnAddbank);
        edtBankName = findViewById(R.id.edtBankName);
        edtBankHolder = findViewById(R.id.edtBankHolder);
        edtBankAccount = findViewById(R.id.edtBankAccount);
        edtBankIfsc = findViewById(R.id.edtBankIfsc);
        edtBankBrach = findViewById(R.id.edtBankBrach);
        imgback = findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnAddbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankname = edtBankName.getText().toString();
                String bankholder = edtBankHolder.getText().toString();
                String bankaccount = edtBankAccount.getText().toString();
                String bankIfsc = edtBankIfsc.getText().toString();
                String bankbranch = edtBankBrach.getText().toString();
                // Fields are checked from top to bottom and only the first empty one is reported;
                // for example, with the bank name filled and the holder empty, only "Enter Holder
                // Name" appears. Text is not trimmed, so a field holding only spaces passes.
                if (bankname.equalsIgnoreCase("") || bankname == null) {
                    Toast.makeText(AddBankActivity.this, "Enter Bank Name", Toast.LENGTH_SHORT).show();
                } else if (bankholder.equalsIgnoreCase("") || bankholder == null) {
                    Toast.makeText(AddBankActivity.this, "Enter Holder Name", Toast.LENGTH_SHORT).show();
                } else if (bankaccount.equalsIgnoreCase("") || bankaccount == null) {
                    Toast.makeText(AddBankActivity.this, "Enter Account No", Toast.LENGTH_SHORT).show();
                } else if (bankIfsc.equalsIgnoreCase("") || bankIfsc == null) {
                    Toast.makeText(AddBankActivity.this, "Enter IFSC Code", Toast.LENGTH_SHORT).show();
                } else if (bankbranch.equalsIgnoreCase("") || bankbranch == null) {
                    Toast.makeText(AddBankActivity.this, "Enter Branch Name", Toast.LENGTH_SHORT).show();
                } else {

                    // Reached only when all five strings are non-empty, and the values are passed
                    // on unchanged.
                    AddBank(bankname, bankholder, bankaccount, bankIfsc, bankbranch);

                }

            }
        });

    }

    /**
     * Takes values that are already checked; the activity stays open after the request, so the
     * same form can be sent again.
     */
    public void AddBank(String bank, String holder, String acno, String ifsc, String branch) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        // Non-cancelable, so back presses and outside taps do not close it; every callback path
        // below dismisses it, and that is the only way it closes.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.d("AddBank", "bank" + bank);
        Log.d("AddBank", "holder" + holder);
        Log.d("AddBank", "anco" + acno);
        Log.d("AddBank", "ifsc" + ifsc);
        Log.d("AddBank", "branch" + branch);
        // The user KEY comes from the stored session. The "" + prefix sends a missing KEY as
        // "null".
        GetRetrofitClient.getClient().AddBank("" + SharePreMAnager.getInstance(getApplicationContext()).getUser().getKEY(), bank, holder, acno, ifsc, branch).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                // Expects a body shaped like {"server":[{"STATUS":..,"MSG":..}]};
                                // a null body, a missing key or an empty array throws and lands in
                                // the catch below.
                                JsonObject jsonObject1 = jsonObject.get("server").getAsJsonArray().get(0).getAsJsonObject();
                                String STATUS = jsonObject1.get("STATUS").getAsString();
                                String MSG = jsonObject1.get("MSG").getAsString();
                                // Only STATUS "1" gives feedback; any other status closes the
                                // progress dialog with no message and leaves the form as it is.
                                if (STATUS.equalsIgnoreCase("1")) {
                                    DialogOpen.rechargediloge(AddBankActivity.this, MSG);
                                }


                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AddBankActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception error) {
                            progressDialog.dismiss();
                            Toast.makeText(AddBankActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });


    }
}
