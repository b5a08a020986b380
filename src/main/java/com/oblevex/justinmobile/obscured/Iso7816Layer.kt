/*
 * Reassembles ISO 7816-4 command APDUs into requests for an HceStackCoordinator and splits its
 * replies into APDU-sized chunks, driven by a four-state machine whose state lives in an inner
 * stack object. processCommand classifies each packet and then acts on the current state: SELECTED
 * and MULTI_RECV gather request bytes, PROCESS forwards the assembled request and sends the first
 * chunk, and MULTI_SEND serves later chunks on GET RESPONSE. States change only through
 * stack.trigger, on the transitions built in init. Any SspException or ProtocolRuntimeError clears
 * the coordinator's sspLayer, returns to SELECTED and answers 6F 00.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

internal open class Iso7816Layer(
	stackVersion: StackVersion
) : Iso7816Listener {

	/**
	 * processCommand casts stack.state to this type to pick its branch.
	 */
	enum class LayerState : SspState {
		SELECTED, MULTI_RECV, PROCESS, MULTI_SEND;

		override fun label() = Iso7816Constants.EMPTY
	}

	/**
	 * This class triggers only onMultiReq, onSimpleReq, onMultiRsp and onSimpleRsp; onDisconnected
	 * appears only in the transitions declared in init.
	 */
	enum class Event : SessionEventType {
		onDisconnected, onSelect, onMultiReq, onSimpleReq, onMultiRsp, onSimpleRsp
	}

	/**
	 * Carries the state that processCommand and both reset methods read and write, and it is
	 * handed to machine.start.
	 */
	inner class Iso7816Stack : JustinOperationBase()

	private val logger = LoggerFactory.getLogger(Iso7816Layer::class.java)
	/**
	 * Caps every response chunk, so any Le above 196 is lowered to 196.
	 */
	private val maxResponseLength: Int = 196
	/**
	 * As a status byte this is 0xFF, which is sent when more than 255 bytes remain.
	 */
	private val noLength: Byte = -1
	private val maxLe: Int = 0xff
	private val multiReqCla: Byte = 0x10
	private val multiReqIns: Byte = 0xC2.toByte()
	private val getRespIns: Byte = 0xC0.toByte()
	private val stack: Iso7816Stack
	/**
	 * Data bytes gathered from MULTI_REQ packets until a closing SIMPLE_REQ appends its own.
	 */
	private var pendingRequest: ByteArray? = null
	/**
	 * Response bytes not yet sent, served by GET RESPONSE while in MULTI_SEND.
	 */
	private var pendingResponse: ByteArray? = null
	/**
	 * The complete request handed to forwardToStack in PROCESS.
	 */
	private var requestData: ByteArray? = null
	/**
	 * Le for the next chunk, clipped to 196; it is -1 when no request is active.
	 */
	private var expectedLength = -1
	private val processor: HceStackCoordinator

	enum class RequestType { GET_RESP, SIMPLE_REQ, MULTI_REQ }

	/**
	 * Accepted layouts by CLA: 00 C0 00 00 Le is GET_RESP; 00 with any other INS is SIMPLE_REQ
	 * when size is Lc + 6 (header, data, Le); 10 C2 00 00 is MULTI_REQ when size is Lc + 5, with
	 * no Le. An Lc or Le of 0, or any other CLA, throws SspException. Example: 00 A0 00 00 02 AA
	 * BB 10 is 8 bytes = 2 + 6, so it is SIMPLE_REQ.
	 */
	private fun classifyPacket(packet: ByteArray): RequestType {
		if (packet.size < 5) {
			throw SspException("Invalid ISO-7816-4 packet length")
		}

		fun readLc(bytes: ByteArray): Int {
			var value = bytes[4].toInt() and 0xFF
			return if (value < 1) throw SspException("Invalid ISO-7816-4 MULTI_REQ Lc byte") else value
		}

		val firstByte = packet[0]
		return when {
			firstByte == 0x00.toByte() -> when (packet[1]) {
				getRespIns -> {
					if (packet[2] != 0x00.toByte()) throw SspException("Invalid ISO-7816-4 GET_REST P1 byte")
					if (packet[3] != 0x00.toByte()) throw SspException("Invalid ISO-7816-4 GET_REST P2 byte")
					if (packet[4].toInt() and 0xFF < 1) throw SspException("Invalid ISO-7816-4 GET_REST Le byte")
					RequestType.GET_RESP
				}

				else -> {
					val lc = packet[4].toInt() and 0xFF
					if (lc < 1) {
						throw SspException("Invalid ISO-7816-4 SIMPLE_REQ Lc byte")
					}
					if (packet.size == lc + 6) RequestType.SIMPLE_REQ
					else throw SspException("Unknown ISO-7816-4 command")
				}
			}

			firstByte == multiReqCla -> {
				if (packet[1] != multiReqIns) throw SspException("Invalid ISO-7816-4 MULTI_REQ INS byte")
				if (packet[2] != 0x00.toByte()) throw SspException("Invalid ISO-7816-4 MULTI_REQ P1 byte")
				if (packet[3] != 0x00.toByte()) throw SspException("Invalid ISO-7816-4 MULTI_REQ P2 byte")
				val lc = readLc(packet)
				if (packet.size != (lc + 5)) throw SspException("Invalid ISO-7816-4 MULTI_REQ packet length")
				RequestType.MULTI_REQ
			}

			else -> throw SspException("Invalid ISO-7816-4 packet")
		}
	}

	// Appends the "61 xx" status word (more data available) to the chunk
	private fun wrapWithMoreDataStatus(remaining: Int, data: ByteArray): ByteArray {
		// Example: 304 bytes left exceeds 255, so the status is 61 FF; 108 bytes left gives 61 6C.
		val statusByte = (if (remaining > maxLe) noLength.toInt() else remaining).toByte()
		val status = byteArrayOf(0x61.toByte(), statusByte)
		val result = ByteArray(data.size + 2)
		System.arraycopy(data, 0, result, 0, data.size)
		System.arraycopy(status, 0, result, data.size, 2)
		return result
	}

	fun processCommand(packet: ByteArray): ByteArray {
		// The default reply 6F 00 is also the status returned on every handled error.
		var response = byteArrayOf(0x6F, 0x00)

		// The loop repeats only through continue, after a request has moved the state to PROCESS,
		// so one packet both completes a request and gets its answer. The finally returns once
		// done is set; other exception types propagate because done stays false.
		mainLogic@ while (true) {
			var done = false
			try {
				val currentState = stack.state as LayerState
				// Validation comes before any state-specific work, so a malformed packet resets
				// the layer whatever state it is in; the repeated pass classifies the same packet
				// again.
				val requestType = classifyPacket(packet)

				when (currentState) {
					LayerState.SELECTED -> {
						logger.debug("ISO-7816-4 layer (SELECTED), treating data: ${CryptoUtils.bytesToHex(packet)}")
						when (requestType) {
							RequestType.MULTI_REQ -> {
								val lc = packet[4].toInt() and 0xFF
								if (lc < 1) throw SspException("Invalid Lc size!")
								// A first MULTI_REQ starts a fresh buffer, is acknowledged with 90
								// 00 and moves the layer to MULTI_RECV.
								pendingRequest = ByteArray(lc)
								System.arraycopy(packet, 5, pendingRequest!!, 0, lc)
								response = byteArrayOf(0x90.toByte(), 0x00)
								stack.trigger(Event.onMultiReq)
							}

							RequestType.SIMPLE_REQ -> {
								// Le is the last byte: 0 is rejected and values over 196 are
								// clipped, so Le FF gives a 196-byte first chunk.
								var le = packet[packet.size - 1].toInt() and 0xFF
								if (le < 1) throw SspException("Invalid Le size!")
								if (le > maxResponseLength) le = maxResponseLength
								expectedLength = le
								requestData = extractData(packet)
								stack.trigger(Event.onSimpleReq)
								// Now in PROCESS: run again to answer the request right away
								continue@mainLogic
							}

							RequestType.GET_RESP -> throw SspException("Invalid command!")
						}
					}

					LayerState.MULTI_RECV -> {
						logger.debug("ISO-7816-4 layer (MULTI_RECV), treating data: ${CryptoUtils.bytesToHex(packet)}")
						when (requestType) {
							// Further fragments append to pendingRequest and stay in MULTI_RECV,
							// each acknowledged with 90 00.
							RequestType.MULTI_REQ -> {
								val lc = packet[4].toInt() and 0xFF
								if (lc < 1) throw SspException("Invalid Lc size!")
								val combined = ByteArray(pendingRequest!!.size + lc)
								System.arraycopy(pendingRequest!!, 0, combined, 0, pendingRequest!!.size)
								System.arraycopy(packet, 5, combined, pendingRequest!!.size, lc)
								pendingRequest = combined
								response = byteArrayOf(0x90.toByte(), 0x00)
							}

							// A SIMPLE_REQ ends the sequence by placing its data after the
							// buffered fragments; for example, two 200-byte fragments plus 50
							// bytes give a 450-byte request.
							RequestType.SIMPLE_REQ -> {
								val lc = packet[4].toInt() and 0xFF
								if (lc < 1) throw SspException("Invalid Lc size!")
								var le = packet[packet.size - 1].toInt() and 0xFF
								if (le < 1) throw SspException("Invalid Le size!")
								if (le > maxResponseLength) le = maxResponseLength
								expectedLength = le
								val combined = ByteArray(pendingRequest!!.size + lc)
								System.arraycopy(pendingRequest!!, 0, combined, 0, pendingRequest!!.size)
								System.arraycopy(packet, 5, combined, pendingRequest!!.size, lc)
								requestData = combined
								pendingRequest = null
								stack.trigger(Event.onSimpleReq)
								// Now in PROCESS: run again to answer the assembled request
								continue@mainLogic
							}

							RequestType.GET_RESP -> throw SspException("Invalid command!")
						}
					}

					LayerState.PROCESS -> {
						logger.debug("ISO-7816-4 layer (PROCESS), treating data: ${CryptoUtils.bytesToHex(packet)}")
						var responseData = processor.forwardToStack(requestData!!)
						// A reply that fits in expectedLength goes out whole with 90 00; otherwise
						// it is split. Example: 500 bytes with Le 196 sends 196 bytes plus 61 FF,
						// keeps 304 and moves to MULTI_SEND.
						if (responseData.size > expectedLength) {
							val chunk = ByteArray(expectedLength)
							System.arraycopy(responseData, 0, chunk, 0, expectedLength)
							val remainder = ByteArray(responseData.size - expectedLength)
							System.arraycopy(responseData, expectedLength, remainder, 0, responseData.size - expectedLength)
							pendingResponse = remainder
							response = wrapWithMoreDataStatus(responseData.size - expectedLength, chunk)
							stack.trigger(Event.onMultiRsp)
						} else {
							val status = byteArrayOf(0x90.toByte(), 0x00)
							response = ByteArray(responseData.size + 2)
							System.arraycopy(responseData, 0, response, 0, responseData.size)
							System.arraycopy(status, 0, response, responseData.size, 2)
							stack.trigger(Event.onSimpleRsp)
						}
						logger.debug("ISO-7816-4 layer (PROCESS), responding data: ${CryptoUtils.bytesToHex(response)}")
					}

					// Each GET RESPONSE takes the next chunk of its Le, clipped to 196; any other
					// command fails. Continuing the example: 196 bytes plus 61 6C, then 108 bytes
					// plus 90 00, then back to SELECTED.
					LayerState.MULTI_SEND -> {
						logger.debug("ISO-7816-4 layer (MULTI_SEND), treating data: ${CryptoUtils.bytesToHex(packet)}")
						if (requestType != RequestType.GET_RESP) throw SspException("Invalid command!")
						expectedLength = minOf(packet[4].toInt() and 0xFF, maxResponseLength)
						if (pendingResponse!!.size > expectedLength) {
							val chunk = ByteArray(expectedLength)
							System.arraycopy(pendingResponse!!, 0, chunk, 0, expectedLength)
							val remainder = ByteArray(pendingResponse!!.size - expectedLength)
							System.arraycopy(pendingResponse!!, expectedLength, remainder, 0, pendingResponse!!.size - expectedLength)
							// The status counts the bytes left after this chunk, computed from the
							// old buffer before it is replaced.
							response = wrapWithMoreDataStatus(pendingResponse!!.size - expectedLength, chunk)
							pendingResponse = remainder
						} else {
							val status = byteArrayOf(0x90.toByte(), 0x00)
							response = ByteArray(pendingResponse!!.size + 2)
							System.arraycopy(pendingResponse!!, 0, response, 0, pendingResponse!!.size)
							System.arraycopy(status, 0, response, pendingResponse!!.size, 2)
							stack.trigger(Event.onSimpleRsp)
						}
						logger.debug("ISO-7816-4 layer (MULTI_SEND), responding data: ${CryptoUtils.bytesToHex(response)}")
					}
				}
				done = true
			} catch (ise: ProtocolRuntimeError) {
				logger.error("ISO-7816-4 layer, event logic violation: ${ise.localizedMessage}")
				// Both handlers clear the coordinator's sspLayer and the pending buffers, so the
				// next packet is handled from SELECTED.
				processor.sspLayer = null
				resetState()
				response = byteArrayOf(0x6F, 0x00)
				done = true
			} catch (se: SspException) {
				logger.error("ISO-7816-4 layer, runtime exception: ${se.localizedMessage}")
				processor.sspLayer = null
				resetState()
				response = byteArrayOf(0x6F, 0x00)
				done = true
			} finally {
				if (done) return response
			}
		}
	}

	/**
	 * Unlike resetState, this leaves pendingRequest, pendingResponse and expectedLength untouched;
	 * the next first MULTI_REQ or SIMPLE_REQ overwrites what it needs.
	 */
	fun resetSession() {
		processor.sspLayer = null
		stack.state = LayerState.SELECTED
	}

	/**
	 * Leaves processor.sspLayer and requestData alone; both paths into PROCESS set requestData
	 * first.
	 */
	fun resetState() {
		stack.state = LayerState.SELECTED
		pendingRequest = null
		pendingResponse = null
		expectedLength = -1
	}

	companion object Marker {
		@JvmStatic
		fun extractData(packet: ByteArray): ByteArray {
			if (packet.size < 6) {
				throw SspException("Trying to extract data but it's not long enough to have data!")
			}
			var size = packet[4].toInt() and 0xFF
			if (size < 1) {
				throw SspException("Trying to extract data but size is invalid!")
			}
			val result = ByteArray(size)
			System.arraycopy(packet, 5, result, 0, size)
			return result
		}
	}

	init {
		// Declared transitions: from SELECTED, onMultiReq goes to MULTI_RECV and onSimpleReq to
		// PROCESS. From MULTI_RECV, onSimpleReq goes to PROCESS and onDisconnected to SELECTED.
		// From PROCESS, onSimpleRsp goes to SELECTED, onMultiRsp to MULTI_SEND and onDisconnected
		// to SELECTED. From MULTI_SEND, onSimpleRsp or onDisconnected goes to SELECTED.
		val builder = StateMachineBuilder.from(LayerState.SELECTED)
		val mReq = StateMachineBuilder.on(Event.onMultiReq).to(LayerState.MULTI_RECV)

		val transitionArray1 = mutableListOf<Transition>()
		transitionArray1.add(StateMachineBuilder.on(Event.onSimpleReq).to(LayerState.PROCESS).also { it.finish() })
		transitionArray1.add(StateMachineBuilder.on(Event.onDisconnected).to(LayerState.SELECTED).also { it.finish() })
		mReq.addTransitions(*transitionArray1.toTypedArray())

		val sReq = StateMachineBuilder.on(Event.onSimpleReq).to(LayerState.PROCESS)
		val sRsp = StateMachineBuilder.on(Event.onSimpleRsp).to(LayerState.SELECTED)
		sRsp.finish()
		val mRsp = StateMachineBuilder.on(Event.onMultiRsp).to(LayerState.MULTI_SEND)

		val transitionArray2 = mutableListOf<Transition>()
		transitionArray2.add(StateMachineBuilder.on(Event.onSimpleRsp).to(LayerState.SELECTED).also { it.finish() })
		transitionArray2.add(StateMachineBuilder.on(Event.onDisconnected).to(LayerState.SELECTED).also { it.finish() })

		val mainTransitions = mutableListOf<Transition>()
		mainTransitions.add(sRsp)
		mainTransitions.add(mRsp)
		mRsp.addTransitions(*transitionArray2.toTypedArray())
		mainTransitions.add(StateMachineBuilder.on(Event.onDisconnected).to(LayerState.SELECTED).also { it.finish() })
		sReq.addTransitions(*mainTransitions.toTypedArray())

		val machine = builder.build(mReq, sReq)
		machine.transitionLogger = TransitionLogger()
		stack = Iso7816Stack()
		machine.start(false, stack)
		processor = HceStackCoordinator(stackVersion)
		// resetState runs last, so the layer begins in SELECTED with no pending data whatever
		// start left in place.
		resetState()
	}
}
