/* Stand-in for the Altazo SDK's analytic record: a rank type with its extra, or a category, action and label. */
package com.altazo.sdk.data;

public class AnalyticShortResponse {
    public String rankType;
    public String extra;
    public String category;
    public String action;
    public String label;
}
