/*
 * Maps a list of transactions under the transactions key. Each has an id, a date, a description in
 * plain and localized form, an amount, a turnover type, a time and a readable date. The
 * constructor's empty list stays in place when the key is absent.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionList {

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing TransactionList
     * instance.
     */
    public class Transaction {
        @Expose
        @SerializedName("_id")
        private String transactionId;

        @Expose
        @SerializedName("full_date")
        private String fullDate;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("mdescription")
        private LocalizedText localizedDescription;

        /**
         * Held as a String, so callers must parse it before doing any arithmetic.
         */
        @Expose
        @SerializedName("amount")
        private String amount;

        @Expose
        @SerializedName("turnover_type")
        private String turnoverType;

        @Expose
        @SerializedName("time")
        private String time;

        @Expose
        @SerializedName("readable_date")
        private String readableDate;

        public String getFullDate() {
            return fullDate;
        }

        public String getDescription() {
            // Prefers the localized text for the session language, and falls back to the plain
            // description when mdescription is absent.
            return localizedDescription != null ? localizedDescription.getLocalized() : description;
        }

        public String getAmount() {
            return amount;
        }

        public String getTurnoverType() {
            return turnoverType;
        }
    }

    @Expose
    @SerializedName("transactions")
    ArrayList<Transaction> transactions;

    public TransactionList() {
        transactions = new ArrayList<>();
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }
}
