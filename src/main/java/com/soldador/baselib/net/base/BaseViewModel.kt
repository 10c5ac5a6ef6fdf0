package com.soldador.baselib.net.base

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that load data through request; their requests run in viewModelScope
 * and are cancelled when the view model is cleared.
 */
open class BaseViewModel : ViewModel()
