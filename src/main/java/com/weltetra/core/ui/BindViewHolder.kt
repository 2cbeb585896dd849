package com.weltetra.core.ui

import androidx.viewbinding.ViewBinding

//绑定BindViewHolder
class BindViewHolder<T : ViewBinding>(val viewBind: T) : BViewHolder(viewBind.root)
