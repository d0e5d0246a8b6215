/*
 * Declares no fields, so any JSON object reads into an empty instance.
 */
package com.mq.myvtg.model.lottery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelBuyLottoSuccess {
}
