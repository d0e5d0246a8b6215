/*
 * Titled content block for one package condition; its package-private constructor limits creation
 * to this package.
 */
package com.mq.myvtg.model.buysim;

public class ModelPackageCondition {
    public String title;
    public String content;

    ModelPackageCondition(String ttl, String cont){
        this.content = cont;
        this.title = ttl;
    }
}
