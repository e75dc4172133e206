/*
 * Sign-up form for a customer. onCreate binds the views, creates one ApiInterface and starts two
 * list requests at once, each filling its spinner through ListCallback when the reply comes back.
 * save reads and trims the form and takes the ids of the chosen location and category. It then
 * posts a Customer and shows the server's message2, and it closes the screen only when that
 * message is "Success". Until both lists have loaded, a spinner has no selected item, so save
 * stops at its required-fields check.
 */
package com.minoto.aven.admincode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.minoto.aven.R;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.retrofit.ApiClient;
import com.minoto.aven.retrofit.ApiInterface;
import com.minoto.aven.version3.MainDetailsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Customer sign-up: a form with the customer's details, its location and category; saved on the backend. */
public class CustomerRegActivity extends BaseActivity {
    /**
     * Bound once in onCreate and read by save on each click.
     */
    private EditText etName, etLoginId, etPassword, etEmail, etMobile, etAddress;
    private Spinner spLocation, spCategory;
    /**
     * Created in onCreate and reused for both list requests and every save.
     */
    private ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reg);
        etName = findViewById(R.id.et_cust_name);
        etLoginId = findViewById(R.id.et_cust_loginid);
        etPassword = findViewById(R.id.et_cust_password);
        etEmail = findViewById(R.id.et_cust_email);
        etMobile = findViewById(R.id.et_cust_mobile);
        etAddress = findViewById(R.id.et_cust_address);
        spLocation = findViewById(R.id.sp_location);
        spCategory = findViewById(R.id.sp_category);
        findViewById(R.id.btn_cust_save).setOnClickListener(v -> save());

        api = ApiClient.getClient().create(ApiInterface.class);
        // The casts in save depend on these two replies holding StateLocation and CustomerCategory
        // items.
        api.doGetStatesLocations().enqueue(new ListCallback<>(spLocation));
        api.doGeCustomerCategory().enqueue(new ListCallback<>(spCategory));
    }

    /** Fills a spinner with the items of a list reply. */
    private class ListCallback<T> implements Callback<List<T>> {
        /**
         * The spinner this reply fills; each ListCallback instance serves one request.
         */
        private final Spinner spinner;

        ListCallback(Spinner spinner) {
            this.spinner = spinner;
        }

        /**
         * A non-2xx status or a missing body leaves the spinner as it was and shows no message;
         * only onFailure shows a toast.
         */
        @Override
        public void onResponse(Call<List<T>> call, Response<List<T>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // ArrayAdapter shows each item through its toString, so the location spinner reads
                // "locationName, stateName" and the category spinner shows categoryName.
                ArrayAdapter<T> adapter = new ArrayAdapter<>(CustomerRegActivity.this,
                        android.R.layout.simple_spinner_item, response.body());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
        }

        @Override
        public void onFailure(Call<List<T>> call, Throwable t) {
            // Retrofit calls this for connection errors, not for error status codes, which
            // onResponse handles.
            Toast.makeText(CustomerRegActivity.this, "Fail to connect!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trims every text field before checking it, so a field of only spaces counts as empty.
     */
    private void save() {
        String name = etName.getText().toString().trim();
        String loginId = etLoginId.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // getSelectedItem returns null while the spinner has no items, which the check below turns
        // into the fill-all-fields message.
        StateLocation location = (StateLocation) spLocation.getSelectedItem();
        CustomerCategory category = (CustomerCategory) spCategory.getSelectedItem();
        // Address is the only text field left optional, so it can be sent as an empty string.
        if (name.isEmpty() || loginId.isEmpty() || password.isEmpty() || email.isEmpty() || mobile.isEmpty()
                || location == null || category == null) {
            Toast.makeText(this, "Please fill all the fields", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is dismissed in both callbacks, so it closes whether the call succeeds or
        // fails.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        // The ids of the chosen items are sent, not their shown text; choosing the item shown as
        // "X, Y" sends that item's locationId.
        Customer customer = new Customer(name, loginId, password, email, mobile, address,
                location.locationId, category.categoryId);
        api.saveCustomerData(customer).enqueue(new Callback<MainDetailsFragment.Responce>() {
            @Override
            public void onResponse(Call<MainDetailsFragment.Responce> call, Response<MainDetailsFragment.Responce> response) {
                pd.dismiss();
                MainDetailsFragment.Responce body = response.body();
                // Any message2 is shown, but only the exact case-sensitive text "Success" closes
                // the screen, so any other message leaves the form filled in for another try.
                if (response.isSuccessful() && body != null && body.getMessage2() != null) {
                    Toast.makeText(CustomerRegActivity.this, body.getMessage2(), Toast.LENGTH_LONG).show();
                    if (body.getMessage2().equals("Success")) {
                        finish();
                    }
                } else {
                    // Reached for a non-2xx status, a missing body or a null message2.
                    Toast.makeText(CustomerRegActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MainDetailsFragment.Responce> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(CustomerRegActivity.this, "Fail to connect!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** A location (with its state) from location-details. */
    public static class StateLocation {
        /**
         * Gson fills these fields from the keys named in the annotations; only the name fields are
         * shown, and the id goes into the Customer body.
         */
        @SerializedName("locationId")
        String locationId;
        @SerializedName("locationName")
        String locationName;
        @SerializedName("stateName")
        String stateName;

        @Override
        public String toString() {
            // Builds the spinner text: locationName "A" with stateName "B" gives "A, B", and a
            // null part prints as "null".
            return locationName + ", " + stateName;
        }
    }

    /** A customer category from get-customercategory. */
    public static class CustomerCategory {
        @SerializedName("categoryId")
        String categoryId;
        @SerializedName("categoryName")
        String categoryName;

        @Override
        public String toString() {
            return categoryName;
        }
    }

    /** The body of customerdatasubmit-app. */
    public static class Customer {
        /**
         * Gson writes each field under the annotated key, so these names must match what
         * customerdatasubmit-app expects.
         */
        @SerializedName("customerName")
        String customerName;
        @SerializedName("customerLoginId")
        String customerLoginId;
        @SerializedName("password")
        String password;
        @SerializedName("email")
        String email;
        @SerializedName("mobileNo")
        String mobileNo;
        @SerializedName("address")
        String address;
        @SerializedName("locationId")
        String locationId;
        @SerializedName("categoryId")
        String categoryId;

        /**
         * Stores the values as given; save passes them already trimmed.
         */
        Customer(String customerName, String customerLoginId, String password, String email, String mobileNo,
                 String address, String locationId, String categoryId) {
            this.customerName = customerName;
            this.customerLoginId = customerLoginId;
            this.password = password;
            this.email = email;
            this.mobileNo = mobileNo;
            this.address = address;
            this.locationId = locationId;
            this.categoryId = categoryId;
        }
    }
}
