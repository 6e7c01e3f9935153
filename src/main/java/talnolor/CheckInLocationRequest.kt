/*
 * Serializes and deserializes a check-in request through a hand-written kotlinx.serialization
 * serializer. It has three required fields (checkIn, lid, uId) and two optional ones (uPos, date).
 * Deserializing reads elements in any order and records each one seen as a bit in a mask. That
 * mask goes to the constructor, which rejects a missing required field and nulls any optional
 * field whose bit is absent. Serializing writes the fields by the same element indices 0 to 4 that
 * the descriptor declares.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

@Serializable(with = CheckInLocationRequest.CheckInLocationRequestSerializer::class)
public class CheckInLocationRequest: TalnolorRequest
{
	public  val checkIn: Boolean
	public  val lid: String
	public  val uId: String
	public  val uPos: Position?
	public  val date: String?
	
	public constructor(seen: Int, checkIn: Boolean, lid: String?, uId: String?, uPos: Position?, date: String?): super(seen) {
	// checkIn, lid and uId are required
	if (7 != (seen and 7)) {throwMissingFieldException(seen, 7, CheckInLocationRequestSerializer.descriptor)}
	this.checkIn = checkIn
	// When called from deserialize, bits 1 and 2 are set only after lid and uId were decoded as
	// strings, so these !! checks hold there.
	this.lid = lid!!
	this.uId = uId!!
	// Bit 8 marks uPos and 0x10 marks date; for example seen = 23 (0b10111) passes the required
	// check, leaves uPos null and keeps date.
	if ((seen and 8) == 0) {this.uPos = null} else {this.uPos = uPos}
	if ((seen and 0x10) == 0) {this.date = null} else {this.date = date}
	}
	
	public  companion object
	// The order of addElement calls fixes the indices used by childSerializers, deserialize and
	// serialize; the true flags mark uPos and date as optional.
	public object CheckInLocationRequestSerializer  : GeneratedSerializer<CheckInLocationRequest> {override val descriptor:SerialDescriptor =PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_CheckInLocationStore",this,5).apply{addElement("checkIn",false)
	addElement("lid",false)
	addElement("uId",false)
	addElement("uPos",true)
	addElement("date",true)
	}
	
	override fun childSerializers():Array<KSerializer<*>> {return arrayOf(BooleanSerializer,StringSerializer,StringSerializer,Position.serializer().nullable,StringSerializer.nullable)}
	
	override fun typeParametersSerializers():Array<KSerializer<*>> {return EMPTY_SERIALIZER_ARRAY}
	
	public override fun deserialize(decoder:Decoder):CheckInLocationRequest {var flag=0
	var i=0
	var bl=false
	var s:String?=null
	var s1:String?=null
	var oy:Position?=null
	var s2:String?=null
	val y=decoder.beginStructure(descriptor)
	y.decodeSequentially()
	// Loops until CompositeDecoder.DECODE_DONE; each index sets its bit in i, which the constructor checks for
	// required fields.
	while(flag==0) {when(val index=y.decodeElementIndex(descriptor))
	{0->{bl=y.decodeBooleanElement(descriptor,0)
	i=i or(1 shl 0)
	}
	1->{s=y.decodeStringElement(descriptor,1)
	i=i or(1 shl 1)
	}
	2->{s1=y.decodeStringElement(descriptor,2)
	i=i or(1 shl 2)
	}
	3->{oy=y.decodeNullableSerializableElement(descriptor,3,Position.serializer(),oy)
	i=i or(1 shl 3)
	}
	4->{s2=y.decodeNullableSerializableElement(descriptor,4,StringSerializer,s2)
	i=i or(1 shl 4)
	}
	CompositeDecoder.DECODE_DONE->{flag=1
	}
	else->throw UnknownFieldException(index)
	}}
	y.endStructure(descriptor)
	// The collected mask goes to the constructor, so a missing checkIn, lid or uId raises a
	// missing-field exception there rather than in this loop.
	return CheckInLocationRequest(i,bl,s,s1,oy,s2)
	}
	
	override fun serialize(encoder:Encoder,value:CheckInLocationRequest) {val y=encoder.beginStructure(descriptor)
	y.encodeBooleanElement(descriptor,0,value.checkIn)
	y.encodeStringElement(descriptor,1,value.lid)
	y.encodeStringElement(descriptor,2,value.uId)
	val z=y.shouldEncodeElementDefault(descriptor, 3)
	// Optional fields are skipped when null unless the encoder asks to write defaults, so decoding
	// such output leaves their bits unset and they come back as null.
	if (z||value.uPos!=null){y.encodeNullableSerializableElement(descriptor,3,Position.serializer(),value.uPos)}
	val z1=y.shouldEncodeElementDefault(descriptor, 4)
	if (z1||value.date!=null){y.encodeNullableSerializableElement(descriptor,4,StringSerializer,value.date)}
	y.endStructure(descriptor)
	}
	}
	}
