/*
 * True launches the permission request through permissionState, or does nothing when
 * permissionState is null. False calls onSettingsRequest.
 */
package com.fentavel.givi.auction.ticketDetails

import com.google.accompanist.permissions.PermissionState

private class PermissionResultCallback( private val
    permissionState: PermissionState?,private val onSettingsRequest:()->Unit):
    (Boolean)->Unit{
    override fun invoke(value:Boolean){
        if(value){
            permissionState?.launchPermissionRequest()}else{onSettingsRequest()}
    }
}
