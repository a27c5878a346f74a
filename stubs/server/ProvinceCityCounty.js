var ProvinceCityCounty = [
{"provinceId":"110000","provinceName":"北京市","cities":[
 {"provinceId":"110000","cityId":"110100","cityName":"北京市","counties":[
  {"countyId":"110101","countyCName":"东城区"},{"countyId":"110102","countyCName":"西城区"},{"countyId":"110105","countyCName":"朝阳区","lat":39.921,"lng":116.443}]}]},
{"provinceId":"310000","provinceName":"上海市","cities":[
 {"provinceId":"310000","cityId":"310100","cityName":"上海市","counties":[
  {"countyId":"310101","countyCName":"黄浦区"},{"countyId":"310115","countyCName":"浦东新区","lat":31.221,"lng":121.544}]}]},
{"provinceId":"320000","provinceName":"江苏省","cities":[
 {"provinceId":"320000","cityId":"320100","cityName":"南京市","counties":[
  {"countyId":"320102","countyCName":"玄武区"},{"countyId":"320104","countyCName":"秦淮区"}]},
 {"provinceId":"320000","cityId":"320500","cityName":"苏州市","counties":[
  {"countyId":"320505","countyCName":"虎丘区"},{"countyId":"320506","countyCName":"吴中区"}]}]},
{"provinceId":"440000","provinceName":"广东省","cities":[
 {"provinceId":"440000","cityId":"440100","cityName":"广州市","counties":[
  {"countyId":"440103","countyCName":"荔湾区"},{"countyId":"440106","countyCName":"天河区"}]},
 {"provinceId":"440000","cityId":"440300","cityName":"深圳市","counties":[
  {"countyId":"440303","countyCName":"罗湖区"},{"countyId":"440304","countyCName":"福田区"},{"countyId":"440305","countyCName":"南山区","lat":22.533,"lng":113.930}]}]}
]
