package app.core

/** The delegate BindingAdapters keeps; it declares nothing, as nothing calls it. */
interface BindingDelegate
