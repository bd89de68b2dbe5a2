package com.zallerix.timebank.bean;

/**
 * Reply of api/batchUpload (uploaded files) and of the code-only timedeal/witness.
 */
public class WitnessBean extends UploadingBean {
}
