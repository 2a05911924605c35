/*
 * Empty view contract that AuthActivity implements for its AuthPresenter.
 */
package com.jz.jzlive.ui.mine.auth

interface AuthView
