/*
 * Hosts a React Native app on Android, naming the JavaScript root component and building a
 * delegate that turns on Fabric according to the new-architecture flag.
 */
package com.telnemex.app.myunitel

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * This string must equal the component name registered in the JavaScript bundle, otherwise
   * nothing renders.
   */
  override fun getMainComponentName(): String = "UnitelLaos"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled
      )
}
