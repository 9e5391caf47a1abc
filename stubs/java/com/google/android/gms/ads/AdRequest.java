// Stand-in for the Google Mobile Ads request (no ad service here): holds the keywords it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {

    private final List<String> keywords;

    private AdRequest(List<String> keywords) {
        this.keywords = Collections.unmodifiableList(new ArrayList<String>(keywords));
    }

    /**
     * A list here, with duplicates kept, where the real AdRequest returns a Set.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<String>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
