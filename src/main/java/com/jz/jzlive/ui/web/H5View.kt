/*
 * Empty view contract for the H5 screen, declaring no callbacks.
 */
package com.jz.jzlive.ui.web

interface H5View {

}
