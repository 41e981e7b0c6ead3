package themecolor

import colorpicker.ColorPickListener

/** The listener a PopThemeColor hands its picked colour index to. */
interface ColorListener : ColorPickListener
