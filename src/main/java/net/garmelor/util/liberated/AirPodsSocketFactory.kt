/*
 * Opens a Bluetooth socket to a device on a fixed L2CAP PSM by building an ordered list of socket
 * candidates and trying each one until one connects. socketCandidates gathers hidden int-taking
 * socket methods found by reflection, every declared BluetoothSocket constructor whose parameter
 * list matches one of five known shapes, and, on API 29+, the public L2CAP channel calls.
 * connectAacpSocket creates each candidate, reports it through onState while connecting, and
 * closes it if it fails. It returns the first connected socket or throws one AacpSocketException
 * that sums up all attempts.
 */
package net.garmelor.util.liberated

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import kotlinx.coroutines.ensureActive
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal object AirPodsSocketFactory {
    private const val TAG = "AirPodsSocketFactory"
    /**
     * Passed as the PSM to every candidate, hidden or public, so all paths target the same
     * channel.
     */
    private const val AACP_PSM = 0x1001
    /**
     * Passed as the socket-type argument in every matched constructor shape.
     */
    private const val CLASSIC_L2CAP_SOCKET_TYPE = 3

    /**
     * Runs once, when the object is first used; a load failure is only logged, so the object still
     * initializes and socket attempts go ahead.
     */
    init {
        runCatching { System.loadLibrary("hidden_api_access") }
            .onFailure { Log.w(TAG, "Hidden API 辅助库未加载", it) }
    }

    /**
     * One security variant: a log label plus the auth and encrypt flags, which are always passed
     * together to a constructor.
     */
    data class AuthEncrypt(
        val name: String,
        val auth: Boolean,
        val encrypt: Boolean,
    )

    /**
     * Like AuthEncrypt, with an extra int for constructor shapes that take one.
     */
    data class FdAuthEncrypt(
        val name: String,
        val fd: Int,
        val auth: Boolean,
        val encrypt: Boolean,
    )

    /**
     * args is spread into newInstance, so its order and types must match the constructor's
     * parameter list exactly.
     */
    class ConstructorArgs(
        val name: String,
        val args: Array<Any?>,
    )

    /**
     * open is deferred, so building the list creates no socket; connectAacpSocket calls it only
     * when it reaches this candidate.
     */
    class SocketCandidate(
        val name: String,
        val open: () -> BluetoothSocket,
    )

    /**
     * Matches the constructor's exact parameter list against five known shapes and fills in the
     * arguments in that shape's order. A shape without the extra int gets two argument sets and a
     * shape with it gets six. Any other constructor yields an empty list and adds no candidates.
     */
    private fun argumentsForClassicL2cap(
        constructor: Constructor<*>,
        adapter: BluetoothAdapter,
        device: BluetoothDevice,
        uuid: ParcelUuid,
    ): List<ConstructorArgs> {
        val parameterTypes = constructor.parameterTypes
        return when {
            // contentEquals compares Class objects one by one, so a primitive int must be written
            // as javaPrimitiveType and not as the boxed Integer class.
            parameterTypes.contentEquals(
                arrayOf(
                    BluetoothAdapter::class.java,
                    BluetoothDevice::class.java,
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    ParcelUuid::class.java,
                ),
            ) ->
                authEncryptPairs().map { (name, auth, encrypt) ->
                    ConstructorArgs(
                        name,
                        arrayOf(adapter, device, CLASSIC_L2CAP_SOCKET_TYPE, auth, encrypt, AACP_PSM, uuid),
                    )
                }

            parameterTypes.contentEquals(
                arrayOf(
                    BluetoothDevice::class.java,
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    ParcelUuid::class.java,
                ),
            ) ->
                authEncryptPairs().map { (name, auth, encrypt) ->
                    ConstructorArgs(
                        name,
                        arrayOf(device, CLASSIC_L2CAP_SOCKET_TYPE, auth, encrypt, AACP_PSM, uuid),
                    )
                }

            // This shape and the next take an extra int after the socket type, filled from
            // fdAuthEncryptSets with -1, 0 and 1.
            parameterTypes.contentEquals(
                arrayOf(
                    BluetoothDevice::class.java,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    ParcelUuid::class.java,
                ),
            ) ->
                fdAuthEncryptSets().map { (name, fd, auth, encrypt) ->
                    ConstructorArgs(
                        name,
                        arrayOf(device, CLASSIC_L2CAP_SOCKET_TYPE, fd, auth, encrypt, AACP_PSM, uuid),
                    )
                }

            parameterTypes.contentEquals(
                arrayOf(
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    BluetoothDevice::class.java,
                    Int::class.javaPrimitiveType!!,
                    ParcelUuid::class.java,
                ),
            ) ->
                fdAuthEncryptSets().map { (name, fd, auth, encrypt) ->
                    ConstructorArgs(
                        name,
                        arrayOf(CLASSIC_L2CAP_SOCKET_TYPE, fd, auth, encrypt, device, AACP_PSM, uuid),
                    )
                }

            parameterTypes.contentEquals(
                arrayOf(
                    Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!,
                    BluetoothDevice::class.java,
                    Int::class.javaPrimitiveType!!,
                    ParcelUuid::class.java,
                ),
            ) ->
                authEncryptPairs().map { (name, auth, encrypt) ->
                    ConstructorArgs(
                        name,
                        arrayOf(CLASSIC_L2CAP_SOCKET_TYPE, auth, encrypt, device, AACP_PSM, uuid),
                    )
                }

            else -> emptyList()
        }
    }

    /**
     * The secure pair (auth and encrypt both true) comes first, so each shape tries the secure
     * variant before the insecure one.
     */
    private fun authEncryptPairs(): List<AuthEncrypt> =
        listOf(
            AuthEncrypt("安全", true, true),
            AuthEncrypt("非安全", false, false),
        )

    /**
     * Crosses three fd values with both pairs, fd outermost, giving 6 entries: fd=-1 secure, fd=-1
     * insecure, fd=0 secure, and so on. The fd is added to the label so log lines can tell them
     * apart.
     */
    private fun fdAuthEncryptSets(): List<FdAuthEncrypt> =
        listOf(-1, 0, 1).flatMap { fd ->
            authEncryptPairs().map {
                FdAuthEncrypt(it.name + " fd=" + fd, fd, it.auth, it.encrypt)
            }
        }

    /**
     * Finds a method with the given name that takes one primitive int and returns BluetoothSocket
     * or a subtype. Public methods, inherited ones included, are checked first, then methods
     * declared on the device's own class. It returns null when neither matches, and that path is
     * then skipped.
     */
    private fun findPsmSocketMethod(
        device: BluetoothDevice,
        name: String,
    ): Method? =
        (device.javaClass.methods.firstOrNull {
            it.name == name &&
                it.parameterTypes.contentEquals(arrayOf(Int::class.javaPrimitiveType!!)) &&
                BluetoothSocket::class.java.isAssignableFrom(it.returnType)
        } ?: device.javaClass.declaredMethods.firstOrNull {
            it.name == name &&
                it.parameterTypes.contentEquals(arrayOf(Int::class.javaPrimitiveType!!)) &&
                BluetoothSocket::class.java.isAssignableFrom(it.returnType)
        })

    // Tries hidden PSM socket methods first, then hidden BluetoothSocket constructors, then the public L2CAP API.
    @SuppressLint("MissingPermission")
    private fun socketCandidates(
        adapter: BluetoothAdapter,
        device: BluetoothDevice,
        uuid: ParcelUuid,
    ): List<SocketCandidate> = buildList {
        listOf(
            "createL2capSocket" to "隐藏安全 L2CAP socket",
            "createInsecureL2capSocket" to "隐藏非安全 L2CAP socket",
        ).forEach { (methodName, label) ->
            findPsmSocketMethod(device, methodName)?.let { method ->
                add(
                    SocketCandidate(label) {
                        // Access is granted inside the lambda, so a reflection failure surfaces as
                        // a creation failure that connectAacpSocket logs before moving on.
                        method.isAccessible = true
                        method.invoke(device, AACP_PSM) as BluetoothSocket
                    },
                )
            }
        }

        // index + 1 is the position in the reflection array, whose order the JVM does not specify,
        // so labels may differ between runtimes.
        BluetoothSocket::class.java.declaredConstructors.forEachIndexed { index, constructor ->
            argumentsForClassicL2cap(constructor, adapter, device, uuid).forEach { spec ->
                add(
                    SocketCandidate("构造器 ${index + 1} ${spec.name}") {
                        constructor.isAccessible = true
                        constructor.newInstance(*spec.args) as BluetoothSocket
                    },
                )
            }
        }

        // The public L2CAP channel methods exist only from API 29, so they are added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            add(SocketCandidate("公开 L2CAP 通道") { device.createL2capChannel(AACP_PSM) })
            add(SocketCandidate("公开非安全 L2CAP 通道") { device.createInsecureL2capChannel(AACP_PSM) })
        }
    }

    /**
     * Tries candidates in list order and returns the first socket that connects within timeoutMs;
     * the caller then owns that socket. onState gets true just before each connect attempt and
     * false once it ends, whether by success, failure or cancellation. Example: with both hidden
     * methods found, one constructor of the first shape and API 29+, six candidates are tried.
     */
    @SuppressLint("MissingPermission")
    suspend fun connectAacpSocket(
        adapter: BluetoothAdapter,
        device: BluetoothDevice,
        uuid: ParcelUuid,
        timeoutMs: Long,
        log: (String) -> Unit,
        onState: (BluetoothSocket, Boolean) -> Unit = { _, _ -> },
    ): BluetoothSocket {
        val candidates = socketCandidates(adapter, device, uuid)
        log("AACP 候选路径数量：${candidates.size}")
        // These carry across candidates: the latest error becomes the final cause, and timedOut
        // stays true once any candidate has timed out.
        var lastFailure: Throwable? = null
        var timedOut = false
        for (candidate in candidates) {
            // Checked before each candidate, so cancellation ends the search without creating
            // another socket.
            coroutineContext.ensureActive()
            val socket = try {
                log("${candidate.name}：创建 socket")
                candidate.open()
            } catch (error: Exception) {
                // Creation errors never set timedOut, and no onState call is made because there is
                // no socket to report.
                lastFailure = error
                log("${candidate.name}：创建失败：${error.message}")
                continue
            }

            onState(socket, true)
            try {
                log("${candidate.name}：开始连接，超时 ${timeoutMs}ms")
                // awaitAacpSocketConnection handles the waiting and the timeout; the close action
                // it receives swallows its own errors.
                awaitAacpSocketConnection(
                    timeoutMs = timeoutMs,
                    connect = { socket.connect() },
                    close = { runCatching { socket.close() } },
                )
                log("${candidate.name}：已连接")
                onState(socket, false)
                return socket
            } catch (error: CancellationException) {
                runCatching(socket::close)
                onState(socket, false)
                throw error
            } catch (error: Exception) {
                runCatching(socket::close)
                onState(socket, false)
                // If the coroutine was cancelled during the attempt, cancellation is thrown here
                // instead of the error being recorded as a connect failure.
                coroutineContext.ensureActive()
                // A raw timeout is wrapped so the stored cause carries CONNECTION_TIMEOUT; other
                // errors are kept as they are.
                val categorized =
                    if (error is AacpConnectTimeoutException) {
                        AacpSocketException(AacpUserError.CONNECTION_TIMEOUT, error)
                    } else {
                        error
                    }
                // A timeout counts in its raw form and also when already wrapped with
                // CONNECTION_TIMEOUT.
                timedOut = timedOut || error is AacpConnectTimeoutException ||
                    (error as? AacpSocketException)?.userError == AacpUserError.CONNECTION_TIMEOUT
                log("${candidate.name}：连接失败：${error.message}")
                lastFailure = categorized
            }
        }
        // Reached only when every candidate failed or the list was empty; with no candidates the
        // cause is null and the error is CONNECTION_FAILED. Any timeout outranks other failures:
        // if the first candidate times out and the second is refused, the result is
        // CONNECTION_TIMEOUT with the refusal as its cause.
        throw AacpSocketException(
            userError = if (timedOut) {
                AacpUserError.CONNECTION_TIMEOUT
            } else {
                AacpUserError.CONNECTION_FAILED
            },
            cause = lastFailure,
        )
    }
}
