/*
 * Empty view contract for the splash screen, implemented by SplashActivity.
 */
package com.jz.jzlive.ui.splash

interface SplashView {

}
