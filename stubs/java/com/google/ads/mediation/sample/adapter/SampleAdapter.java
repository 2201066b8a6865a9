// Stand-in for Google's mediation SampleAdapter (not served by any registry here): only its extras bundle builder;
// no mediation happens.
package com.google.ads.mediation.sample.adapter;

import android.os.Bundle;

public class SampleAdapter {

    public static final class MediationExtrasBundleBuilder {
        private int income;
        private boolean shouldAddAwesomeSauce;

        public MediationExtrasBundleBuilder setIncome(int income) {
            this.income = income;
            return this;
        }

        public MediationExtrasBundleBuilder setShouldAddAwesomeSauce(boolean shouldAddAwesomeSauce) {
            this.shouldAddAwesomeSauce = shouldAddAwesomeSauce;
            return this;
        }

        public Bundle build() {
            Bundle extras = new Bundle();
            extras.putInt("income", income);
            extras.putBoolean("awesome_sauce", shouldAddAwesomeSauce);
            return extras;
        }
    }
}
