package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Data of one page of a ViewPagerFragment; {@link #isLoaded} is set once the page's data has
 * arrived. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelBasePageData {
    @JsonIgnore
    public boolean isLoaded;

    /** True for a placeholder page (this class itself), false once a loaded subclass replaced it. */
    @JsonIgnore
    public boolean isBaseClass() {
        return getClass() == ModelBasePageData.class;
    }
}
