/*
 * Declares a documented javax.inject scope annotation that stays visible to reflection at runtime.
 */
package io.particle.android.sdk.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
