package com.eldelio.eldelio_jenn.di.qualifiter;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * @描述 自定义注解
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface OtherUrl {
}
