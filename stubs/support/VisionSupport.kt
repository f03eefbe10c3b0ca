/*
 * Stand-in for the vendor pose SDK's VisionSupport: the device capabilities the pipeline may
 * consult (nothing reads them here).
 */
package support

class VisionSupport(val gpuAvailable: Boolean = false)
